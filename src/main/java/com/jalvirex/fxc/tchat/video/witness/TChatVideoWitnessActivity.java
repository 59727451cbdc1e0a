/*
 * Screen for a two-way video session with one peer user read from the launching intent. The view
 * hooks build the layout, link each SurfaceView to the SDK so video shows when its surface is
 * created and stops when it is destroyed, and create the presenter; onCreate starts it so SDK
 * events arrive as updateTextlist, linkClose and receiverTransbuff calls. Leaving goes through a
 * confirm dialog that tells the peer before closing, and a dropped link notifies the room server
 * of an abnormal exit through exitRoomRequest. onDestroy switches audio and video off, logs out of
 * the SDK and stops the presenter.
 */
package com.jalvirex.fxc.tchat.video.witness;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.util.Logger;
import com.jalvirex.fxc.open.base.widget.DialogHelper;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.ChatMessage;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.constant.VideoWitnessMessages;
import com.jalvirex.fxc.tchat.video.queue.request.ExitRoomTask;
import com.jalvirex.tchat.TChatSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 视频见证Activity
 */
public class TChatVideoWitnessActivity extends OpenAcBaseActivity implements WitnessContract.View2{

    private TextView customIdText;
    private TextView noticeText;
    private TextView holdDownButton;
    private TextView userUpText;
    private TextView userDownText;
    private SurfaceView localView;
    private SurfaceView remoteView;
    /**
     * Surfaces taken from the two holders in findViews and read by their surfaceCreated callbacks.
     */
    private Surface remoteSurface;
    private Surface localSurface;
    /**
     * Created in initData, acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Peer read from the customUser intent extra in findViews; its user id addresses every
     * peer-specific SDK call here.
     */
    private UserBean customUser = null;
    /**
     * Assigned only in initData, because setPresenter leaves it untouched.
     */
    private WitnessContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is assigned only in initData, so that must have run during super.onCreate or
        // this line throws NullPointerException; start registers the presenter for SDK events.
        presenter.start();
        setupAudioVideo();
    }

    /**
     * Turns audio, video and the speaker on for user id -1 first, then audio and video for the
     * peer when known; onDestroy switches the same ones off.
     */
    private void setupAudioVideo() {
        /** 默认把所有人的视频和音频都打开 */
        TChatSdk.getInstance().UserAudioControl(-1, true);
        TChatSdk.getInstance().UserVideoControl(-1, true);
        TChatSdk.getInstance().EnableSpeaker(true);
        /** 默认把对方打开 */
        if(customUser != null){
            customIdText.setText(customUser.getName());
            TChatSdk.getInstance().UserAudioControl(customUser.getUserId(), true);
            TChatSdk.getInstance().UserVideoControl(customUser.getUserId(), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_tchat_witness_video;
    }

    @Override

    protected void findViews() {
        // Logger.debug on the next line dereferences this at once, so the activity needs the
        // customUser extra to start.
        customUser = getIntent().getParcelableExtra("customUser");
        Logger.debug(customUser.getName());
        noticeText = (TextView) findViewById(R.id.fxc_kh_two_way_tv_notice);
        holdDownButton = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        customIdText = (TextView) findViewById(R.id.fxc_kh_two_way_tv_custom_id);
        userUpText = (TextView) findViewById(R.id.fxc_kh_two_way_user_up_text);
        userDownText = (TextView) findViewById(R.id.fxc_kh_two_way_user_down_text);
        localView = (SurfaceView) findViewById(R.id.fxc_kh_two_way_sv_local);
        remoteView = (SurfaceView) findViewById(R.id.fxc_kh_two_way_sv_remote);
        /**设置透明 */
        remoteView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        // Draws the remote surface above the window, and so above the local surface, which keeps
        // the default placement; the transparent format goes with this.
        remoteView.setZOrderOnTop(true);
        SurfaceHolder surfaceHolder = remoteView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                //远方视频
                if(customUser != null){
                    TChatSdk.getInstance().StopUserVideo(customUser.getUserId());
                }

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                Logger.debug("customView surfaceCreated");
                if(customUser!=null){
                    Logger.error("cUserID == " + customUser.getUserId());
                    // remoteSurface is read when the callback fires rather than at registration;
                    // it is assigned right after addCallback, before the surface can be created.
                    TChatSdk.getInstance().ShowUserVideo(customUser.getUserId(), remoteSurface, false);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                       int arg3)
            {

            }
        });
        remoteSurface = surfaceHolder.getSurface();
        surfaceHolder.setKeepScreenOn(true);
        localView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        localView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
                //本地视频
                TChatSdk.getInstance().StopUserVideo(-1);

            }

            @Override
            public void surfaceCreated(SurfaceHolder arg0) {
                TChatSdk.getInstance().ShowUserVideo(-1, localSurface, true);
            }

            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                       int arg3) {

            }
        });
        localSurface = localView.getHolder().getSurface();
    }

    @Override
    protected void initData() {
        super.initData();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright while held and ON_AFTER_RELEASE keeps it
        // lit a little after release; the window flag below keeps it on while the window is
        // visible.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "TwoWayVideoActivity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The presenter's constructor calls setPresenter, which does nothing here, so this
        // assignment is what keeps the reference.
        presenter = new WitnessPresenter(this,transformer);
    }

    @Override
    protected void initViews() {
        selectCamera(); //选择前置CAMERA
        /**隐藏遮挡物*/
        userUpText.setVisibility(View.GONE);
        userDownText.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        holdDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    /** 选择摄像头 */
    private void selectCamera() {
        // Devices are scanned in index order: the first whose name differs from the current one is
        // selected, unless the current name contains Front, in which case nothing changes. For
        // example, with Back then Front and Back current, index 0 matches the current name and is
        // skipped, and index 1 selects Front.
        int deviceCount = TChatSdk.getInstance().GetDeviceNum(0);
        for (int i = 0; i < deviceCount; i++) {
            String deviceName = TChatSdk.getInstance().GetDeviceName(0, i);
            // Reread on each pass, but it only changes through SelectDevice, which ends the loop.
            String curDevice = TChatSdk.getInstance().GetCurDevice(0);
            if (!(curDevice.contains("Front")) && !curDevice.equals(deviceName)) {
                TChatSdk.getInstance().SelectDevice(0, deviceName);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the lock is held only while the screen is in the
        // foreground.
        wakeLock.acquire();
    }


    /**
     * 通知进房服务器
     */
    public void exitRoomRequest(String abnormalExit){
        // ExitRoomTask takes its url entry out of this map, so it has to come from the
        // transformer's base map; user, branch, business type and the exit flag are added on top.
        HashMap<String,String> params = transformer.createParameterMap();
        params.put("user_id", transformer.getUserId());
        params.put("branch_id",transformer.getOrgId());
        params.put("biz_type",transformer.getBizType());
        params.put("abnormal_exit",abnormalExit);
        startTask(new ExitRoomTask(params, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A missing error_no reads as -1 and so counts as a failure with the default
                // message; 0 means success, and nothing further happens.
                int errorCode = result.optInt("error_no", -1);
                String errorMsg = result.optString("error_info", "funcNo_501302:服务器异常了！");
                if (errorCode != 0) {
                    // -999 and -10001 each get a logout notice dialog carrying the code; any other
                    // failure shows a tip and closes the screen.
                    if (errorCode == -999) {
                        showLogoutNoticeDialog(-999, errorMsg);
                    } else if (errorCode == -10001) {
                        showLogoutNoticeDialog(-10001, errorMsg);
                    } else {
                        CommonUtils.tips(TChatVideoWitnessActivity.this, errorMsg);
                        finish();
                }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
             // Network failures are only printed, and this listener leaves the screen as it is.
             if(e!=null){
                 e.printStackTrace();
             }
            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume is read fresh on each key press and moved by one within 0 to 100; for
        // example, 100 plus one gives 101, which is clamped back to 100.
        int volume = TChatSdk.getInstance().AudioGetVolume(2);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:////音量+
                volume++;
                volume = volume > 100 ? 100 : volume;
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN://音量-
                volume--;
                volume = volume < 0 ? 0 : volume;
                TChatSdk.getInstance().AudioSetVolume(2, volume);
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back opens the confirm dialog instead of closing the screen directly.
                showExitDialog();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Volume and back keys are reported as handled; other keys go to the default handling.
        return true;
    }

    /**
     * 发送视频状态标示
     */
    private void sendVideoFlag(final String flag) {

        // Posted to the framework handler, so the message is built and sent there; an empty flag
        // sends nothing.
        ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                // videoFlag is put into data only when flag is non-empty, just before the message
                // is sent.
                AppMessage appMessage = new AppMessage(transformer.getModuleName(), 60051, data);
                try {
                    if (!TextUtils.isEmpty(flag)) {
                        data.put("videoFlag", flag);
                        MessageManager.getInstance(TChatVideoWitnessActivity.this).sendMessage(appMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 离开房间退出提示
     */
    private void showExitDialog() {
        // The listener is registered on DialogHelper before showDialog, the same order linkClose
        // uses; every button returns true.
        DialogHelper.setOnClickListener(new DialogHelper.DialogClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // On confirm the peer is sent the leave message before the screen closes.
                    case DialogHelper.BUTTON_OK:
                        // Sends CLIENT_EXIT to the peer by user id, which needs customUser to be
                        // set.
                        TChatSdk.getInstance().TransBuffer(customUser.getUserId(),
                                VideoWitnessMessages.CLIENT_EXIT.getBytes(), VideoWitnessMessages.CLIENT_EXIT.length());
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        DialogHelper.showDialog(TChatVideoWitnessActivity.this, "您当前正在视频见证中,确定离开见证吗?", "确定", "取消");

    }

    @Override
    protected void onDestroy() {
        // Peer audio and video are switched off first, then those for user id -1 and the speaker,
        // before Logout; presenter.stop unregisters from EventBus.
        super.onDestroy();
        if (customUser != null) {
            TChatSdk.getInstance().UserVideoControl(customUser.getUserId(), false);
            TChatSdk.getInstance().UserAudioControl(customUser.getUserId(), false);
        }
        TChatSdk.getInstance().UserAudioControl(-1, false);
        TChatSdk.getInstance().UserVideoControl(-1, false);
        TChatSdk.getInstance().EnableSpeaker(false);
        TChatSdk.getInstance().Logout();
        presenter.stop();
    }

    @Override
    public void updateTextlist(ChatMessage contents) {
        // Null messages and empty content are ignored, so the last notice stays on screen.
        if (contents != null && !TextUtils.isEmpty(contents.getContent())) {
            noticeText.setText(contents.getContent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void linkClose() {
        // Confirming reports an abnormal exit with flag 1 and then closes the screen without
        // waiting for the server's reply.
        DialogHelper.setOnClickListener(new DialogHelper.DialogClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogHelper.BUTTON_OK:
                        exitRoomRequest("1");
                        finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        DialogHelper.showDialog(TChatVideoWitnessActivity.this, "网络连接异常,请退出重试!", "确定", null);


    }

    @Override
    public void receiverTransbuff(String msg) {
        try {
            // The peer's message is URL-encoded as UTF-8 and forwarded as the video flag, then the
            // screen closes whatever the message was.
            sendVideoFlag(URLEncoder.encode(msg, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Left empty: the presenter field is assigned in initData from the constructor instead.
     */
    @Override
    public void setPresenter(WitnessContract.Presenter presenter) {
    }
}
