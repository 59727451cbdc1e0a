/*
 * Polls a remote queue service on a fixed schedule until a room is assigned. It then forwards
 * connect, login and enter-room calls to TChatSdk and turns the SDK's NotifyEvent results into
 * view callbacks. A daemon Timer fires the poll task, which posts message 51 to a Handler. The
 * handler sends a JoinQueueTask, and its reply goes to refreshQueueView, showLogoutDialog or
 * toastErrorMsg. SDK events are received through EventBus between start and stop. The timer and
 * its task are built once, so polling can be started only once per presenter.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.os.Handler;
import android.os.Message;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.network.ResponseListener;
import com.jalvirex.fxc.open.base.util.Logger;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.common.UserSession;
import com.jalvirex.fxc.tchat.video.queue.request.ExitRoomTask;
import com.jalvirex.fxc.tchat.video.queue.request.JoinQueueTask;
import com.jalvirex.tchat.TChatSdk;
import com.jalvirex.tchat.event.NotifyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 排队逻辑
 */
public class QueuePresenter implements QueueContract.Presenter{
    private QueueContract.View2 view;
    /**
     * A daemon timer, so its thread does not keep the process alive. It is cancelled in stopQueue
     * and never recreated.
     */
    private Timer pollTimer = new Timer(true);
    private TimerTask pollTask;
    /**
     * The same map is sent unchanged with both JoinQueueTask and ExitRoomTask.
     */
    private HashMap<String, String> params;
    private TChatSdk sdk;

    public QueuePresenter(QueueContract.View2 view, HashMap<String, String> params, TChatSdk sdk) {
        this.view = view;
        this.params = params;
        this.sdk = sdk;
        // The presenter registers itself on the view before anything else, so the view holds it as
        // soon as construction returns. The poll task only posts to uiHandler and never touches
        // the view, which keeps requestQueue off the timer thread.
        view.setPresenter(this);
        pollTask = new TimerTask() {
            @Override
            public void run() {
                Logger.debug("申请见证501531");
                uiHandler.sendEmptyMessage(51);
            }
        };
    }

    /**
     * Field initializers run before the constructor body, so uiHandler exists by the time pollTask
     * can post to it. Built with the no-argument constructor, it uses the Looper of the thread
     * that creates the presenter, and message 51 is handled there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    requestQueue();
                    break;
            }
        }
    };

    private void requestQueue(){
        Logger.error("asos","发送见证请求");
        // Sends one join request and routes the reply by error_no. A value of 0 refreshes the
        // queue view and -999 asks for the logout dialog. Anything else shows error_info and ends
        // the page, including a reply without error_no, which reads as -1. A network failure also
        // ends the page.
        ThinkiveInitializer.getInstance().getScheduler().start(new JoinQueueTask(params, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                int errorNo = json.optInt("error_no", -1);
                String errorInfo = json.optString("error_info", "funcNo_501301:服务器异常了，请稍后重试！");
                if (errorNo == 0) {
                    view.refreshQueueView(json);
                } else if (errorNo == -999) {
                    view.showLogoutDialog();
                } else {
                    view.toastErrorMsg(errorInfo, true);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                view.toastErrorMsg("网络异常了，请检查网络后重试！", true);
            }
        }));
    }

    @Override
    public void start() {
        // EventBus.register requires at least one @Subscribe method, and onEventMainThread
        // provides it.
        startQueue();
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        // A failure in stopQueue is only printed, so the EventBus registration is still removed.
        try {
            stopQueue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startQueue() {
        // The first tick comes after 100 ms, then one every 4000 ms counted from the previous run,
        // e.g. at about 100, 4100 and 8100 ms. Scheduling a cancelled task or timer throws
        // IllegalStateException, so this works only before stopQueue.
        pollTimer.schedule(pollTask, 100, 4000);
    }

    @Override
    public void stopQueue() {
        if (pollTimer != null) {
            try {
                // Both cancel calls have no further effect when repeated. stopQueue can therefore
                // run from refreshQueueView or cancelRequest and again from stop.
                pollTask.cancel();
                pollTimer.cancel();
                // a tick the timer has already posted would still send one more request
                uiHandler.removeMessages(51);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消排队
     */
    @Override
    public void cancelRequest(){
        // Polling stops before ExitRoomTask is sent, so no join request follows the exit. The exit
        // result is only logged, because the callers finish the page right away.
        Logger.error("取消排队");
        // 停止轮询排队
        stopQueue();
        ThinkiveInitializer.getInstance().getScheduler().start(new ExitRoomTask(params, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                int errorNo = json.optInt("error_no", -1);
                String errorInfo = json.optString("error_info", "funcNo_501302:服务器异常了！");
                if (errorNo != 0) {
                    Logger.error(errorInfo);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                error.printStackTrace();
            }
        }));
    }

    @Override
    public void connect(String ip, int port) {
        // These three calls only pass the request to the SDK. Their outcomes are handled as
        // NotifyEvent codes 1225, 1226 and 1227 in onEventMainThread.
        sdk.Connect(ip, port);
    }

    @Override
    public void login(String userId, String password) {
        sdk.Login(userId, password);
    }

    @Override
    public void enterRoom(int roomId, String password) {
        sdk.EnterRoom(roomId, password);
    }

    private String formatTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
    private void appendLog(String content) {
    }
    /**
     * 监听aos事件
     * @param notifyEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent notifyEvent) {
        String content = notifyEvent.toString();
        Logger.error("asos", "login " + content);
        // ThreadMode.MAIN delivers this on the main thread, so the view methods called below may
        // update widgets directly.
        int notifyMsg = notifyEvent.getNotifyMsg();
        switch (notifyMsg) {
            case 1225: // 连接服务结果
                // A connect result whose wparam is anything but 1 goes to loginFailure, which in
                // the activity shows a tip and closes the page.
                if (notifyEvent.getWparam() == 1) {
                    view.connectSuccess();
                } else {
                    view.loginFailure();
                }
                break;
            case 1226: // 登录结果
                if (notifyEvent.getLparam() == 0) {
                    // Case 1228 uses the id stored here to tell the local user apart from the
                    // others in the room.
                    UserSession.setUserId(notifyEvent.getWparam());
                    view.loginSuccess();
                } else {
                    view.loginFailure();
                }
                break;
            case 1227: // 进入房间返回
                // Success only logs here. The view hears of the other user from 1228 or 1229.
                if (notifyEvent.getLparam() == 0) {
                    Logger.error("asos", "BASE_ENTERROOM 成功================");
                    appendLog("BASE_ENTERROOM 成功================" + formatTime(new Date(System.currentTimeMillis())));
                } else {
                    view.enterRoomFailure();
                }
                break;
            case 1228: // 房间在线的用户列表返回
                appendLog("客户进入房间,BASE_ROOMONLINEUSER================" + formatTime(new Date(System.currentTimeMillis())));
                Logger.error("asos", "客户进入房间,BASE_ROOMONLINEUSER================");
                int[] alluserId = TChatSdk.getInstance().GetRoomOnlineUser();
                // With fewer than two online ids nothing is reported, and the page waits for a
                // later 1229 event.
                if (alluserId.length < 2) {
                    Logger.error("asos", "客户比坐席先进入房间==========");
                    appendLog("客户比坐席先进入房间==========" + formatTime(new Date(System.currentTimeMillis())));
                } else {
                    Logger.error("asos", "客户进入房间时坐席已在房间内");
                    appendLog("客户进入房间时坐席已在房间内==========" + formatTime(new Date(System.currentTimeMillis())));
                    for (int i = 0; i < alluserId.length; i++) {
                        appendLog("userId================" + formatTime(new Date(System.currentTimeMillis())));
                        Logger.error("asos", "userId================" + alluserId[i]);

                        // Every id except the local one is reported, so with three users in the
                        // room enterRoomSuccess runs twice and the activity keeps the first. Each
                        // name is read with GetUserStateString and argument 4.
                        if (alluserId[i] != UserSession.getUserId()) {
                            Logger.error("asos", "坐席id为" + alluserId[i]);
                            appendLog("坐席id为" + alluserId[i] + "=========" + formatTime(new Date(System.currentTimeMillis())));
                            UserBean user = new UserBean();
                            user.setUserId(alluserId[i]);
                            user.setName(TChatSdk.getInstance().GetUserStateString(user.getUserId(), 4));
                            view.enterRoomSuccess(user);
                        }
                    }
                }
                break;
            case 1229: // 有用户进入房间通知
                appendLog("坐席后进入房间==========" + formatTime(new Date(System.currentTimeMillis())));
                Logger.error("asos", "坐席后进入房间");
                UserBean user = new UserBean();
                // Only an event with a nonzero lparam counts as an arrival. Its wparam is then
                // used as that user's id.
                if (notifyEvent.getLparam() != 0) {
                    appendLog("坐席id为" + notifyEvent.getWparam() + "=========" + formatTime(new Date(System.currentTimeMillis())));
                    Logger.error("asos", "坐席id为" + notifyEvent.getWparam());
                    user.setUserId(notifyEvent.getWparam());
                    user.setName(TChatSdk.getInstance().GetUserStateString(notifyEvent.getWparam(), 4));
                    view.enterRoomSuccess(user);
                }
                break;
            default:
                break;
        }
    }
}
