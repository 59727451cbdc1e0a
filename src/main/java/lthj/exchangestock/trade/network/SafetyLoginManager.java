/*
 * Chooses which request task to run and, for protocol-3 requests, first checks how long ago the
 * stored safety time was set. startRequestWithView clears the shared safetyLoginRequired flag,
 * lets checkSafetyTime set it, and reads it straight afterwards, so the flag is only meaningful
 * right after that call. When the allowed interval has passed, the session is logged out,
 * SafetyLoginActivity is started and no task is created.
 */
package lthj.exchangestock.trade.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import lthj.exchangestock.trade.callback.OrderResultListener;
import lthj.exchangestock.trade.network.RequestPolicy.RetryPolicy;
import lthj.exchangestock.trade.protocol.RequestPacket;
import lthj.exchangestock.trade.protocol.ServerRequest;
import lthj.exchangestock.trade.config.AppStatus;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.provider.UserSession;
import lthj.exchangestock.trade.activity.SafetyLoginActivity;
import lthj.exchangestock.trade.view.PullDownView;

public class SafetyLoginManager {
	public static boolean safetyLoginRequired = false; // 需要安全登录

	public static void startRequest(Context context, RequestPacket request,
			OrderResultListener listener, RetryPolicy retryPolicy, boolean usingProtocol3) {
		startRequestWithView(context, request, listener, retryPolicy, usingProtocol3, null);
	}

	public static void startRequestWithView(Context context, RequestPacket request,
			OrderResultListener listener, RetryPolicy retryPolicy, boolean usingProtocol3, PullDownView pullRefreshView) {
        AsyncRequestTask<Context> asyncRequestTask = null;
		if (usingProtocol3) {
			// Cleared before the check because checkSafetyTime leaves it untouched when no trade
			// login exists.
			safetyLoginRequired = false;
			AppStatus.tradeFlag = false;
			checkSafetyTime(context);
			if (!safetyLoginRequired) {
				asyncRequestTask = new TradeRequest<Context>(
						context, request, listener, retryPolicy, pullRefreshView);
			} else {
				// The safety login has taken over, so an active pull-to-refresh is stopped instead
				// of waiting for a task that will not run.
				if(pullRefreshView != null){
					pullRefreshView.stopRefresh();
				}
			}
		} else {
			// In this branch the request must be a ServerRequest, or the cast throws
			// ClassCastException.
			asyncRequestTask = new RequestTask<Context>(
					context, (ServerRequest) request, listener, retryPolicy, pullRefreshView);
		}
		if (asyncRequestTask != null) {
			// THREAD_POOL_EXECUTOR lets several requests run in parallel instead of on AsyncTask's
			// serial default.
			asyncRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

	}

	public static void checkSafetyTime(Context context) {
		if (UserSession.hasCurTradeLogin()) {
			long curentTimeInMill = System.currentTimeMillis();
			// -1 is the value launchSafetyLogin stores, so no new prompt appears until the time is
			// set again.
			if (SafetyTimeStore.getInstance().getSafetyTime() == -1L) {
				safetyLoginRequired = false;
			} else {
				int safeTime = UserSession.getUserSetting().safeTime;
				// Example: with the default setting and a safety time stored 40 minutes ago,
				// loginTime is 2,400,000 ms, above the 1,800,000 ms limit, so the safety login
				// starts. Settings 1 and 2 allow 3,600,000 and 7,200,000 ms.
				long loginTime = curentTimeInMill
						- SafetyTimeStore.getInstance().getSafetyTime();

				switch (safeTime) {
				case 1:
					if (loginTime > 1000 * 60 * 60) { // 一个小时后自动注销
						launchSafetyLogin(context);
					} else {
						safetyLoginRequired = false;
					}
					break;
				case 2:
					if (loginTime > 1000 * 60 * 120) { // 两个小时后自动注销
						launchSafetyLogin(context);
					} else {
						safetyLoginRequired = false;
					}
					break;
				case 3:
					// 不退出
					safetyLoginRequired = false;
					break;
				default:
					if (loginTime > 1000 * 60 * 30) { // 半小时后自动注销
						launchSafetyLogin(context);
					} else {
						safetyLoginRequired = false;
					}
					break;
				}
			}
		}
	}
	
	private static void launchSafetyLogin(Context context) {
		// 设置时间为过期
		SafetyTimeStore.getInstance().setSafetyTime(-1L);
		safetyLoginRequired = true;
		Intent intent = new Intent(context, SafetyLoginActivity.class);
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity)context;
		UserSession.logout();
		// Request code 10000 identifies this launch in the calling activity's onActivityResult.
		activity.startActivityForResult(intent, 10000);
	}
}
