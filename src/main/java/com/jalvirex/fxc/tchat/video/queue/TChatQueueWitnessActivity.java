/*
 * Shows the queue waiting page with a camera preview and a status line, and moves on to
 * TChatVideoWitnessActivity once another user is in the video room. initData sets up the SDK and a
 * QueuePresenter, and onCreate starts polling. refreshQueueView turns each poll answer into status
 * text until queue_location 0 yields a server and room. After that, connectSuccess, loginSuccess
 * and enterRoomSuccess each start the next step through the presenter, and the first reported user
 * opens the witness page. The cancel button and the back key both send the cancel request and
 * close the page. onDestroy stops polling and event delivery.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.common.IntentKeys;
import com.jalvirex.fxc.open.base.util.Logger;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivity;
import com.jalvirex.tchat.TChatSdk;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频见证排队页
 */
public class TChatQueueWitnessActivity extends OpenAcBaseActivity implements QueueContract.View2 {

    /**
     * Assigned through setPresenter by the QueuePresenter constructor in initData, and every call
     * below depends on that.
     */
    private                  QueueContract.Presenter presenter;
    private                  TChatSdk                sdk;
    private                  PowerManager.WakeLock   wakeLock;
    private                  TextView                holdDownButton;
    private                  TextView                noticeView;
    private                  TextView                csNameView;
    private                  OpenPhotoView           surfaceView;
    /**
     * Filled by String.format with the position text, e.g. "3" gives 您当前排在第3位.
     */
    private static           String                  queuePositionFormat = "您当前排在第%s位";
    private                  HashMap<String, String> params;
    /**
     * The first user reported by enterRoomSuccess. While it is non-null, later reports cannot
     * start the witness page again.
     */
    private                  UserBean                user;
    /**
     * Set once a room assignment is accepted. After that, refreshQueueView ignores further poll
     * answers.
     */
    boolean enteringRoom;
    private String customTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start needs the presenter that initData creates. With a null presenter this call throws.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_tchat_activity_apply_witness_video;
    }


    @Override
    protected void findViews() {
        // The intent must carry intent_all_params. Without it, params is null and the lookup below
        // throws NullPointerException.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");
        customTitle = params.get("customTitleName");
        surfaceView = (OpenPhotoView) findViewById(R.id.fxc_kh_apply_surface);
        holdDownButton = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        noticeView = (TextView) findViewById(R.id.fxc_kh_two_way_video_notice);
        csNameView = (TextView) findViewById(R.id.fxc_kh_apply_cs_name);
    }

    @Override
    protected void setListeners() {
        holdDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消排队
                presenter.cancelRequest();
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        enteringRoom = false;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onStart and released in onStop, so the screen is held bright only while the
        // page is visible.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "SingleWayVideoActivity");
        initSdk();
        initStoragePath();
        // The presenter gets params and the sdk from initSdk, and its constructor assigns
        // this.presenter through setPresenter.
        presenter = new QueuePresenter(this, params, sdk);
    }

    @Override
    protected void initViews() {
        noticeView.setText("坐席可能不在线上，建议稍后尝试");
        surfaceView.setCameraOrientation(OpenPhotoView.CAMERA_ORIENTATION);
        if(!TextUtils.isEmpty(customTitle))csNameView.setText(customTitle);
    }


    /**
     * 初始化sdk
     */
    private void initSdk() {
        sdk = TChatSdk.getInstance();
        sdk.InitSDK(getApplicationContext(), 0);
        sdk.ActiveCallLog(true);
        sdk.SetServerAuthPass("123456");
        Logger.error("sdkVersion == " + String.valueOf(sdk.GetSDKOptionInt(2)));
    }

    private void initStoragePath() {
        StringBuilder sb = new StringBuilder();
        File sdcardDir = Environment.getExternalStorageDirectory();
        sb.append(sdcardDir.getAbsolutePath());
        TChatSdk.getInstance().SetSDKOptionString(6, sb.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        surfaceView.close();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        Logger.error("camera activity onPause");
        surfaceView.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.error("camera activity onResume");
        surfaceView.startPreView();
        super.onResume();
    }

    /**
     * 连接视频服务器
     */
    private void connectVideoServer(String ip, int port) {
            Logger.error("连接视频服务器 ip = " + ip + " port = " + port);
            presenter.connect(ip, port);
    }

    /**
     * 视频见证
     */
    private void startWitnessActivity() {
        // The preview closes first. The witness activity starts 333 ms later on the framework
        // handler, unless this page has been left by then, and this page finishes right after
        // launching it.
        surfaceView.close();
        ThinkiveInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(TChatQueueWitnessActivity.this, TChatVideoWitnessActivity.class);
                intent.putExtra(IntentKeys.transParamsKey, transformer);
                // user was set by enterRoomSuccess before this runnable was posted. It is passed
                // on as customUser.
                Logger.debug(user.getUserId() + "sdsd");
                intent.putExtra("customUser",user);
                startActivity(intent);
                finish();
            }
        }, 333);

    }

    /**
     * 取消排队
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels queueing the same way as the hold-down button. Returning true consumes the
        // key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.cancelRequest();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // presenter.stop stops polling again, which has no effect after cancelRequest, and
        // unregisters from EventBus. This keeps SDK events from reaching the destroyed page.
        super.onDestroy();
        //释放见证
        presenter.stop();
        user = null;
        enteringRoom = false;
    }


    /**
     * 处理排队返回结果
     *
     * @param json
     */
    @Override
    public synchronized void refreshQueueView(JSONObject json) {
        Logger.error(json.toString());
        // Answers that arrive after a room was accepted are dropped.
        if (!enteringRoom) {
            try {
                // Only the first element of results is read. A missing array or element throws
                // JSONException, which is printed, and the answer is dropped.
                JSONObject retObject = json.getJSONArray("results").getJSONObject(0);
                String staffExist = retObject.optString("staff_exist", "false");
                // staff_exist must be exactly "true". Any other value, or none, shows the offline
                // notice.
                if (staffExist.equals("true")) {
                    String location = retObject.optString("queue_location");
                    Logger.error("asos", location);
                    // A parsed -1 shows the waiting notice and -999 the busy notice, and both
                    // return early. A parsed 0 enters the room, and any other number, e.g. 3, is
                    // shown as the queue position.
                    int queueLocation = -999;
                    if (!TextUtils.isEmpty(location)) {
                        queueLocation = Integer.parseInt(location);
                        if (queueLocation == -1) {
                            noticeView.setText("正在等待坐席确认,请稍后...");
                            return;
                        } else if (queueLocation == -999) {
                            noticeView.setText("坐席繁忙,请稍后...");
                            return;
                        }
                    }
                    if (queueLocation == 0) {
                        String serverRoomNo = retObject.optString("server_roomNo", "0");
                        // Split on colons into ip, port and room id, e.g. "h:9000:17" gives ip h,
                        // port 9000 and room 17. The default "0" gives one part, so the page shows
                        // a tip and closes.
                        String[] infos = serverRoomNo.split(":");
                        if (infos.length < 3) {
                            CommonUtils.tips(this,"获取房间号异常,请重试!");
                            finish();
                            return;
                        }
                        // The flag is set before polling stops, so an answer already in flight is
                        // ignored instead of starting a second connect.
                        enteringRoom = true;
                        noticeView.setText("正在进入视频房间，请稍候~.~");
                        String ip = infos[0];
                        int port = Integer.valueOf(infos[1]);
                        int roomId = Integer.valueOf(infos[2]);
                        // 停止廻询排队
                        presenter.stopQueue();
                        // Stored on transformer because loginSuccess reads it back two callbacks
                        // later for enterRoom.
                        transformer.setRoomId(roomId);
                        connectVideoServer(ip, port);
                        Logger.error("ip : " + ip + "port : " + port + "roomName : " + roomId);
                    } else {
                        String queueLocationDesc = String.format(queuePositionFormat, String.valueOf(queueLocation));
                        noticeView.setText(queueLocationDesc);
                    }
                } else {
                    noticeView.setText("坐席可能不在线上，建议稍后尝试");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLogoutDialog() {
        showLogoutNoticeDialog(-999, "你还未登录！");
    }

    @Override
    public void toastErrorMsg(String errorMsg, boolean isOver) {
        // Every call from QueuePresenter passes isOver true, so each error tip also closes the
        // page.
        CommonUtils.tips(this, errorMsg);
        if (isOver) {
            finish();
        }
    }

    /**
     * 登录成功回调
     */
    @Override
    public void loginSuccess() {
        Logger.error("asos", "登录成功,准备进入房间");
        // Enters the room stored in refreshQueueView with an empty room password. The result comes
        // back as event 1227, 1228 or 1229.
        presenter.enterRoom(transformer.getRoomId(), "");
    }

    /**
     * 登录失败回调
     */
    @Override
    public void loginFailure() {
        Logger.error("asos", "登录失败");
        CommonUtils.tips(this, "登录视频服务器失败,请重新发起视频见证");
        finish();
    }

    /**
     * 连接服务器成功回调
     */
    @Override
    public void connectSuccess() {
        Logger.error("asos", "连接视频服务成功,去登录 " + "userId = " + transformer.getUserId());
        // Logs in with transformer's user id and a fixed password. The result comes back as event
        // 1226.
        presenter.login(transformer.getUserId(), "123456");
    }

    /**
     * 进入房间成功回调
     */
    @Override
    public void enterRoomSuccess(UserBean userBean) {
        // Only the first reported user is kept and opens the witness page. A 1228 event can report
        // several users, and a 1229 can follow.
        if (this.user == null) {
            this.user=userBean;
            startWitnessActivity();
        }
    }

    @Override
    public void enterRoomFailure() {
        CommonUtils.tips(this, "进入房间失败,请重新发起视频见证");
        finish();
    }


    @Override
    public void setPresenter(QueueContract.Presenter presenter) {
        // Called from the QueuePresenter constructor.
        this.presenter = presenter;
    }
}
