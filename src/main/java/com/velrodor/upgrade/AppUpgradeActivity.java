/*
 * Presents an app-upgrade prompt built from intent extras and drives the download that
 * AppUpgradeLoadService performs. The screen stays open only if the url is non-empty and
 * PopupManager agrees to show it; PopupManager can later close it through dismissExt. A Handler
 * polls the service's download status every 600 ms, swapping the buttons for a progress view while
 * the loop runs. Polling starts when a local start broadcast arrives or when a download is already
 * running at creation. Forced upgrades ignore back presses and outside touches.
 */
package com.velrodor.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.popup.PopupManager;
import com.velrodor.advisor.widget.UTGProgressView;
import com.velrodor.advisor.widget.UTGTwinButtonView;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.upgrade.AppUpgradeLoadService;
import com.velrodor.common.upgrade.UpgradeChecker;
import com.velrodor.taf.http.HttpDownloader;

/**
 * UTG版本升级弹出框
 */
public class AppUpgradeActivity extends UPBaseActivity implements Handler.Callback, PopupManager.PopupHost {

    /**
     * Delay in milliseconds between two status polls.
     */
    private static final long DOWNLOAD_PROGRESS_CHECK_TIME = 600L;

    private String mUrl;
    private String mTitle;
    private String mVersion;
    private String mDesc;
    private boolean mIsForced;
    /**
     * Set in onDestroy and checked by the handler and receiver so no queued message or late
     * broadcast touches views of a destroyed screen.
     */
    private boolean mIsDestroy = false;

    private Handler mHandler;
    private UTGProgressView mProgressBar;
    private UTGTwinButtonView mTwinButtonView;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkArguments()) {
            finish();
            return;
        }
        UpgradeChecker.updateShowTime(this);
        mHandler = new Handler(this);
        if (!PopupManager.show(this)) {
            finish();
            return;
        }
        setContentView(R.layout.utg_upgrade_activity);
        initView();
        registerReceiver();
        if (mIsForced) {
            setFinishOnTouchOutside(false);
        }
        // Resumes the polling loop at once if a download started earlier is still running.
        if (AppUpgradeLoadService.isDownloading()) {
            mHandler.sendEmptyMessage(0);
        }
    }

    private boolean checkArguments() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        mUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        mVersion = intent.getStringExtra("verName");
        mDesc = intent.getStringExtra("desc");
        mIsForced = intent.getBooleanExtra("isForced", false);
        // Only the url is required; title, version and description may be null.
        return !TextUtils.isEmpty(mUrl);
    }

    @Override
    public void onBackPressed() {
        // A forced upgrade swallows the back key so the prompt cannot be dismissed this way.
        if (!mIsForced) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        PopupManager.dismiss(this);
        unregisterReceiver();
        super.onDestroy();
        mIsDestroy = true;
        // the handler is not created when the arguments are invalid
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * One poll step: while updateDownloadStatus says the download is still in progress, the
     * progress view stays up and the next check is scheduled 600 ms later; otherwise the loop ends
     * and the buttons return.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (mIsDestroy) {
            return true;
        }
        if (updateDownloadStatus()) {
            setIsDownloading(true);
            mHandler.sendEmptyMessageDelayed(0, DOWNLOAD_PROGRESS_CHECK_TIME);
        } else {
            setIsDownloading(false);
        }
        return true;
    }

    private void initView() {
        ((TextView) findViewById(R.id.utg_upgrade_title)).setText(mTitle);
        ((TextView) findViewById(R.id.utg_upgrade_desc)).setText(mDesc);

        mProgressBar = findViewById(R.id.utg_upgrade_progress);
        mTwinButtonView = findViewById(R.id.utg_upgrade_twin_button_view);
        // The first listener records a delay time with UpgradeChecker and closes the prompt; the
        // second starts the upgrade.
        mTwinButtonView.setClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View view) {
                                                 UpgradeChecker.updateDelayTime(AppUpgradeActivity.this);
                                                 finish();
                                             }
                                         },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startUpgrade();
                    }
                });
        // Forced mode passes GONE as the second visibility.
        if (mIsForced) {
            mTwinButtonView.setVisible(View.VISIBLE, View.GONE);
        } else {
            mTwinButtonView.setVisible(View.VISIBLE, View.VISIBLE);
        }
    }

    private void setIsDownloading(boolean isDownloading) {
        if (isDownloading) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTwinButtonView.setVisibility(View.GONE);
        } else {
            // Stopping resets progress to 0 so a later download starts from an empty bar.
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
            mTwinButtonView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A url whose query has _external_=true, in any letter case, is handed to an external viewer;
     * if starting it throws, the download path below runs instead. An already downloaded file is
     * installed without any network check.
     */
    private void startUpgrade() {

        Uri uri = Uri.parse(mUrl);
        if (null != uri && uri.isHierarchical()) {
            String isExternalURL = uri.getQueryParameter("_external_");
            if (!TextUtils.isEmpty(isExternalURL) && "true".equalsIgnoreCase(isExternalURL)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                }
            }
        }

        if (AppUpgradeLoadService.isDownloaded()) {
            UpgradeChecker.installAPK(this, AppUpgradeLoadService.getUpgradeFile());
            return;
        }
        // Type 1 downloads at once when external storage is mounted, type 0 only shows the
        // no-network message, and any other type asks before downloading.
        int networkType = NetworkUtil.getNetworkType(this);
        switch (networkType) {
            case 1: // Wi-Fi
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.setTitle(getString(R.string.up_common_upgrade_title));
                    dialog.setMessage(getString(R.string.up_common_upgrade_no_sdcard));
                    dialog.setPositiveButton(getString(R.string.up_common_upgrade_ok), null);
                    dialog.show();
                    return;
                }
                startDownload();
                break;
            case 0: {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getString(R.string.up_common_upgrade_title));
                dialog.setMessage(getString(R.string.up_common_upgrade_no_network));
                dialog.setPositiveButton(getString(R.string.up_common_upgrade_ok), null);
                dialog.show();
                break;
            }
            default: {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitle(getString(R.string.up_common_upgrade_title));
                dialog.setMessage(getString(R.string.up_common_upgrade_no_wifi));
                dialog.setPositiveButton(getString(R.string.up_common_upgrade_continue_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownload();
                    }
                });
                dialog.setNegativeButton(getString(R.string.up_common_upgrade_cancel), null);
                dialog.show();
                break;
            }
        }
    }

    /**
     * Targets AppUpgradeLoadService explicitly and passes the url; the service's static getters
     * are then what updateDownloadStatus reads.
     */
    private void startDownload() {
        Intent intent = new Intent("com.velrodor.upgrade.android.ACTION_START_DOWNLOAD");
        intent.setPackage(getPackageName());
        intent.setClass(this, AppUpgradeLoadService.class);
        intent.putExtra("url", mUrl);
        startService(intent);
    }

    /**
     * Maps the service status to whether polling continues: -1 stops, finished installs the file
     * and stops, failed or cancelled shows an error dialog and stops. Downloading updates text and
     * progress and continues, and any other status shows the waiting text and continues.
     */
    private boolean updateDownloadStatus() {
        int status = AppUpgradeLoadService.getDownloadStatus();
        if (status == -1) {
            return false;
        }
        if (status == HttpDownloader.STATUS_FINISHED) {
            UpgradeChecker.installAPK(this, AppUpgradeLoadService.getUpgradeFile());
            return false;
        }
        if (status == HttpDownloader.STATUS_FAILED || status == HttpDownloader.STATUS_CANCELLED) {
            showDownloadFailedDialog();
            return false;
        }
        if (status == HttpDownloader.STATUS_DOWNLOADING) {
            mProgressBar.setText(getString(R.string.up_common_upgrade_downloading_text));
            mProgressBar.setProgress(AppUpgradeLoadService.getDownloadProgress());
            return true;
        }
        mProgressBar.setText(getString(R.string.up_common_upgrade_waiting_text));
        return true;
    }

    private void showDownloadFailedDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getString(R.string.up_common_upgrade_title));
        dialog.setMessage(getString(R.string.up_common_upgrade_download_error));
        dialog.setPositiveButton(getString(R.string.up_common_upgrade_ok), null);
        dialog.show();
    }

    /**
     * The null check makes repeated calls register only once; each start broadcast queues a poll
     * unless the screen is destroyed.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!mIsDestroy) {
                        mHandler.sendEmptyMessage(0);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("ACTION_UPGRADE_DOWNLOAD_START");
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * PopupManager.PopupHost callback; closes the screen unless it is already destroyed.
     */
    @Override
    public void dismissExt() {
        if (!mIsDestroy) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces both the enter and exit animations with the no-op transition.
        overridePendingTransition(R.anim.utg_transition_no_anim, R.anim.utg_transition_no_anim);
    }

    /**
     * Level value this host reports to PopupManager.
     */
    @Override
    public int getLevel() {
        return 3;
    }
}
