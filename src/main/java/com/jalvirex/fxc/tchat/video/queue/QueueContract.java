/*
 * Declares the two sides of the video-witness queue screen. The presenter polls the queue and
 * drives the video server through connect, login and room entry. The view gets each result back as
 * a callback. In the shipped classes, each step is started from the view callback of the step
 * before it.
 */
package com.jalvirex.fxc.tchat.video.queue;

import com.jalvirex.fxc.tchat.BasePresenter;
import com.jalvirex.fxc.tchat.BaseView;
import com.jalvirex.fxc.tchat.data.UserBean;

import org.json.JSONObject;

public interface QueueContract {
    /**
     * In QueuePresenter, stopQueue cancels the poll timer for good, so startQueue cannot run again
     * on the same instance after it.
     */
    public interface Presenter extends BasePresenter{
        /**
         * 连接视频服务器
         * @param ip
         * @param port
         */
        void connect(String ip, int port);

        /**
         * 登录视频服务器
         * @param userId
         * @param password
         */
        void login(String userId, String password);

        /**
         * 进入房间
         * @param roomId
         * @param password
         */
        void enterRoom(int roomId, String password);

        /**
         * 发起排队
         */
        void startQueue();

        /**
         * 停止排队轮询
         */
        void stopQueue();

        /**
         * 取消排队
         */
        void cancelRequest();

    }

    /**
     * In TChatQueueWitnessActivity, toastErrorMsg with isOver true closes the page.
     * enterRoomSuccess may be called several times, but only the first user is kept.
     */
    public interface View2 extends BaseView<Presenter>{
        /**
         * 刷新排队视图
         */
        void refreshQueueView(JSONObject json);

        /**
         * 显示登录对话框
         */
        void showLogoutDialog();

        /**
         * 显示错误信息
         * @param errorMsg
         * @param isOver
         */
        void toastErrorMsg(String errorMsg, boolean isOver);

        /**
         * 登录成功回调
         */
        void loginSuccess();

        /**
         * 登录失败回调
         */
        void loginFailure();

        /**
         * 连接服务器成功回调
         */
        void connectSuccess();

        /**
         * 进入房间成功回调
         */
        void enterRoomSuccess(UserBean userBean);

        /**
         * 进入房间失败回调
         */
        void enterRoomFailure();
    }
}
