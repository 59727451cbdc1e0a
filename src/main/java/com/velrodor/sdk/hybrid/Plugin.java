package com.velrodor.sdk.hybrid;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件基类
 */
public abstract class Plugin {

    final String serviceName;
    protected Context context;
    private PluginManager manager;

    public Plugin(String serviceName) {
        this.serviceName = serviceName;
    }

    void attach(Context context, PluginManager manager) {
        this.context = context;
        this.manager = manager;
        onInit();
    }

    /**
     * 插件初始化
     */
    public void onInit() {
    }

    /**
     * 插件被销毁可以在这里清理资源
     */
    public void onDestroy() {
    }

    /**
     * Web应用程序启动时触发
     */
    public void onStart() {
    }

    /**
     * Web应用程序停止时触发
     */
    public void onStop() {
    }

    /**
     * 使用线程池执行任务
     *
     * @param r 执行的任务
     */
    public void executeWithThreadPool(Runnable r) {
        manager.runWithThreadPool(r);
    }

    /**
     * 插件方法调用
     *
     * @param callbackId 回调标识
     * @param action     插件事件
     * @param data       插件事件数据
     * @return 返回<code>true</code>则事件有效，<code>false</code>则事件无效
     * @throws JSONException JSON异常
     */
    public boolean execute(String callbackId, String action, JSONObject data) throws JSONException {
        return false;
    }

    /**
     * 发送成功消息给前端
     *
     * @param callbackId 回调标识
     * @param data       成功消息数据
     */
    public void sendSuccessResult(String callbackId, JSONObject data) {
        manager.sendPluginResult(PluginResult.success(callbackId, data));
    }

    /**
     * 发送错误消息给前端
     *
     * @param callbackId   回调标识
     * @param errorMessage 错误信息
     */
    public void sendErrorResult(String callbackId, String errorMessage) {
        manager.sendPluginResult(PluginResult.error(callbackId, errorMessage));
    }

    /**
     * 发送插件触发事件
     *
     * @param eventAction 触发事件标识
     * @param data        触发事件数据
     */
    public void sendEvent(String eventAction, JSONObject data) {
        manager.sendPluginEvent(new PluginEvent(serviceName, eventAction, data));
    }

    /**
     * 开启{@link android.app.Activity}来处理插件事件
     *
     * @param callbackId  回调标识
     * @param intent      开启{@link android.app.Activity}的Intent
     * @param requestCode 界面处理返回码
     */
    public void startActivityForResult(String callbackId, Intent intent, int requestCode) {
        manager.startActivityForResult(serviceName, callbackId, intent, requestCode);
    }

    /**
     * 界面返回执行结果触发的事件
     *
     * @param callbackId  回调标识
     * @param requestCode 界面处理返回码
     * @param resultCode  执行结果代码
     * @param intent      执行结果Intent
     * @throws JSONException JSON异常
     */
    public void onActivityResult(String callbackId, int requestCode, int resultCode, Intent intent) throws JSONException {
    }

    /**
     * 请求权限
     *
     * @param callbackId  回调标识
     * @param permissions 权限列表
     * @param requestCode 权限处理返回码
     */
    public void requestPermissions(String callbackId, String[] permissions, int requestCode) {
        manager.requestPermissions(serviceName, callbackId, permissions, requestCode);
    }

    /**
     * 请求权限的事件触发
     *
     * @param callbackId    回调标识
     * @param requestCode   权限处理返回码
     * @param allPermission <code>true</code>表示所有请求的权限均有，<code>false</code>表示有权限被拒绝
     * @throws JSONException JSON异常
     */
    public void onRequestPermissionsResult(String callbackId, int requestCode, boolean allPermission) throws JSONException {
    }
}
