package com.velrodor.taf.network;

import android.content.Context;

import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.wup.WupPacket;

/**
 * 基础的TAF请求类
 *
 */
public abstract class TafRequest<T> {

    final Context context;
    final String servant;
    final String funcName;

    private String address = null;
    private String extra = null;
    private int timeout = -1;

    private Object tag = null;

    public TafRequest(Context context, String servant, String funcName) {
        this.context = SystemInfoUtils.getBaseContext(context);
        this.servant = servant;
        this.funcName = funcName;
    }

    /**
     * 返回servant name
     */
    public String getServantName() {
        return servant;
    }

    /**
     * 返回调用的方法名
     */
    public String getFuncName() {
        return funcName;
    }

    /**
     * 设置请求的地址
     * @param addr 请求的地址
     * @return 当前请求对象，支持链式调用
     */
    public TafRequest setAddress(String addr) {
        address = addr;
        return this;
    }

    /**
     * 返回请求的地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置WUP包携带的字符串，该字符串不属于jce的请求正文
     * @param extra 携带的信息
     * @return 当前请求对象，支持链式调用
     */
    public TafRequest setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * 返回WUP包携带的字符串
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 设置请求的超时时间
     * @param timeout 超时时间
     * @return 当前请求对象，支持链式调用
     */
    public TafRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * 返回请求的超时时间
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置Request Tag
     * @param tag tag
     * @return 当前请求对象，支持链式调用
     */
    public TafRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 返回Request Tag
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 发起请求，同步接口，阻塞线程直到返回结果或是异常
     * @return 请求结果
     */
    public TafResult<T> execute() {
        return RequestExecutor.get(context).execute(this);
    }

    /**
     * 发起请求，异步接口，该方法会立即返回
     * @param callback 请求回调接口
     */
    public void enqueue(ResponseCallback<T> callback) {
        RequestExecutor.get(context).enqueue(this, callback);
    }

    /**
     * 构建请求正文
     * @param packet WUP包
     */
    public abstract void buildRequest(WupPacket packet);

    /**
     * 解析响应正文
     * @param packet WUP包
     * @return 解析后的内容
     */
    public abstract T parseResponse(WupPacket packet);
}
