/*
 * Base for network requests that checks connectivity before each attempt and hands the actual call
 * to performRequest, with the retry loop inherited from RequestPolicy. With no connection, the
 * first attempt asks to try again and the second fails with a NetworkException. Timeouts and
 * cancellation become onFailure calls with a matching exception, and both success and failure end
 * the refresh on the given PullDownView.
 */
package lthj.exchangestock.trade.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Adapter;
import android.widget.ListView;

import java.net.SocketTimeoutException;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.trade.adapter.SimpleMapAdapter;
import lthj.exchangestock.trade.exception.CancelledException;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * 网络请求控制器
 * @param <ContextType> 上下文
 */
public abstract class AsyncRequestTask<ContextType extends Context>
        extends RequestPolicy<ContextType>{

    private RequestPacket packet;//请求的数据包
    private ConnectivityManager connectivityManager;// 网络连接管理器
    /**
     * Counts consecutive attempts that found no network; it is reset to 0 after a connected
     * attempt or after a failure is reported.
     */
    private int retryCount = 0;// 重试计数

    // PullDownView
    protected PullDownView pullDownView;

    /**
     * Runs only when isNetworkAvailable returned true; its result drives RequestPolicy's retry
     * loop.
     */
    protected abstract AttemptResult performRequest();

    /**
     *
     * @param context  属性
     * @param packet 数据包(业务网络控制器)
     * @param retryPolicy 第一次尝试时或开始时；NEVER 从不
     */
    public AsyncRequestTask(ContextType context, RequestPacket packet, 
    		RetryPolicy retryPolicy, PullDownView pullDownView, boolean showNoNetworkDialog) {
        // 超时时间，时间乘数，属性，重试策略
        super(10000, 2.0F, context, retryPolicy);
        // The super call fixes a 10000 ms limit and a multiplier of 2.0, so the waits between
        // tries run 64, 128 ms and so on.
        this.packet = packet;
        this.pullDownView = pullDownView;
    }

    /**
     * 在后台运行 请求次数重置：0
     * @return 返回网络请求各种状态：成功、重试、错误信息
     */
    @Override
    protected RequestPolicy.AttemptResult attempt() {
        //有网
        if (isNetworkAvailable()) {
            // 请求次数重置
            retryCount = 0;
            // 执行请求
            return performRequest();
            //无网
        } else {
            // Example without network: the first attempt returns TRY_AGAIN and the loop sleeps 64
            // ms; the second finds retryCount at 1 and fails, so onResult passes the
            // NetworkException to onFailure.
            if (retryCount == 0) {//首次无网，尝试再次请求网络数据
                retryCount += 1;//处理发送两次遇网络错误的请求得用：例如报盘请求
                // 重试
                return AttemptResult.TRY_AGAIN;
            } else {//多次无网，返回请求失败
                retryCount = 0;//请求次数重置
                //网络错误
                exception = new NetworkException("");
                //设置网络请求状态为失败
                return AttemptResult.UNEXPECTED_FAILUR;
            }
        }
    }

    /**
     * 超时  调用后台请求的函数，失败
     */
	@Override
    protected void onTimeUp() {
        // A timeout is reported as a failure carrying a SocketTimeoutException, so subclasses
        // handle both cases in onFailure.
        exception = new SocketTimeoutException();
        onFailure(exception);
    }

    /**
     * 取消  调用后台请求的函数，失败
     */
	@Override
	protected void onCanceled() {
        Log.e(TAG, "onTaskCanceled: 请求取消");
        exception = new CancelledException();
        onFailure(exception);
    }

	@Override
    protected void onSuccess() {
        finishRefresh();
    }

	@Override
    protected void onFailure(Exception e) {
        finishRefresh();
    }

    private void finishRefresh() {
        if (pullDownView != null) {
            pullDownView.onRefreshComplete();
        }
    }
    
    /**
     * 列表无数据时显示空标识
     * @param emptyText 空标识文字
     */
    protected void showEmptyState(String emptyText) {
    	// Only a missing ListView, a missing adapter or an adapter count of zero or less shows the
    	// empty view; higher counts leave it as it is.
    	if (pullDownView != null) {
    		boolean needShowEmpty = false;
    		ListView listView = pullDownView.getListView();
    		if (listView !=null) {
    			Adapter adapter = listView.getAdapter();
    			if (adapter != null) {
    				int actualCount = adapter.getCount();
    				if (actualCount > 1) {
                        //do nothing
                    } else if(actualCount > 0 && actualCount == 1) {
                        if (adapter instanceof SimpleMapAdapter) {
                            SimpleMapAdapter adapter2 = (SimpleMapAdapter) adapter;

                        }
                    } else {
                        needShowEmpty = true;
                    }
    			} else {
    				//无adapter或adapter数据为0，显示空标识
    				needShowEmpty = true;
    			}
    		} else {
    			needShowEmpty = true;
    		}
    		if (needShowEmpty) {
    			pullDownView.showEmptyView(context, emptyText);
            }
		}
    }

    /**
     * 判断当前网络是否可用
     *
     * @return true:可用;false:不可用
     */
    public boolean isNetworkAvailable() {
        // Looked up once from AppContext and cached on this task.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Any configured proxy makes the network count as unavailable.
        boolean netUseable = !isProxyEnabled() && connectivityManager != null;
        if (netUseable) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A connection that is still connecting also counts, so a link that is coming up
            // passes.
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {//网络连通
                return true;
            } else {//网络不通
                return false;
            }
        } else {
            //不可用
            return false;
        }
    }

    private boolean isProxyEnabled() {
        String proxyHost;
        int proxyPort;
        // From API 14 the proxy is read from the http.proxyHost and http.proxyPort system
        // properties, with a missing port standing for -1; older versions ask android.net.Proxy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            Context applicationContext = AppContext.getContext();
            proxyHost = Proxy.getHost(applicationContext);
            proxyPort = Proxy.getPort(applicationContext);
        }
        // && binds tighter than ||: a non-empty host, or a port other than -1 and 0, means a proxy
        // is set; e.g. no host and port 8080 gives true.
        return !TextUtils.isEmpty(proxyHost) || proxyPort != -1 && proxyPort != 0;
    }


}
