/*
 * Builds the settings list, reacts to taps on its rows and runs the account actions behind them.
 * buildSettingItems decides which rows exist from the API level, the channel, the login state and
 * the debug flag, then hands them to SettingsAdapter. The adapter handles the switch rows itself
 * and passes every other row type back to onItemClick. The login and debug flags are cached in
 * fields and compared in onResume and on the login broadcast, so the list is rebuilt only when the
 * list is empty or one of those flags changed. The log-off and version-switch callbacks check
 * destroyed before acting, and the upgrading flag blocks a second upgrade check while one is
 * pending.
 */
package com.velrodor.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.UPApplication;
import com.velrodor.sdk.user.ApiResult;
import com.velrodor.sdk.user.ResultCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.RegChannelManager;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.WupConfig;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.upgrade.UpgradeChecker;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CacheUtils;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.dialog.ChangeVersionDialog;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.login.decoration.DividerDecoration;
import com.velrodor.login.util.ErrorMessageHelper;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.secret.SecretActivity;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.statistics.StatisticsAgent;
import com.velrodor.upgrade.AppUpgradeActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, SettingsAdapter.OnItemClickListener {
    /**
     * Created lazily on the first upgrade check, reused for later checks and cancelled in
     * onDestroy.
     */
    private UpgradeChecker upgradeChecker;

    /**
     * Version-switch dialog, created on the first showAccount call that finds a user and reused
     * after that.
     */
    private ChangeVersionDialog accountManager;

    private SettingsAdapter settingsAdapter;

    private BroadcastReceiver loginStateReceiver;

    /**
     * Snapshots of the login state and the debug flag used by the last build; onResume and the
     * login receiver compare against them to decide whether to rebuild.
     */
    private boolean loggedIn = false;
    private boolean debugEnabled = false;
    /**
     * True while an upgrade check is pending; each of the three listener callbacks clears it.
     */
    private boolean upgrading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        findViewById(R.id.main_title_back_btn).setOnClickListener(this);
        TextView titleText = findViewById(R.id.main_title_text_tv);
        titleText.setText(R.string.settings_text);

        final RecyclerView recyclerView = findViewById(R.id.settings_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, new DividerDecoration.SpacingProvider() {
            @Override
            public boolean skipSpacing(int position) {
                // No divider spacing after the last row.
                return position == settingsAdapter.getItemCount() - 1;
            }

            @Override
            public boolean isGroupEnd(int position) {
                // Positions where a row group ends. On KitKat or later with a channel other than
                // 40003, the list starts 4, 5, 6, 7, 9, 0, 1, 11, so position 1 is the type-5 row
                // and position 7 the type-11 row. These positions are fixed numbers, so adding or
                // removing a row before them changes which rows end a group.
                return position == 1 || (SecretConfig.hideStockName ? position == 8 : position == 7);
            }
        }));
        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.setOnRestartRequiredListener(new SettingsAdapter.OnRestartRequiredListener() {
            @Override
            public void onRestartRequired() {
                // The process is killed 500 ms after the adapter reports a restart-requiring
                // change, and the kill is skipped if the activity was destroyed in that time.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            UPApplication.killApp(SettingsActivity.this);
                        }
                    }
                }, 500L);
            }
        });
        recyclerView.setAdapter(settingsAdapter);

        // The fields start from the state at creation; the onResume that follows still builds the
        // list because the adapter is empty.
        loggedIn = UserManager.getUserInfo(this) != null;
        debugEnabled = SecretConfig.enableSecretConfig;

        // Registered here and removed in onDestroy, so login changes made while another screen is
        // on top still update this list.
        registerLoginReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty adapter means nothing has been built yet, so the first resume always builds the
        // list.
        boolean needBuildItems = settingsAdapter.getItemCount() == 0;
        boolean login = UserManager.getUserInfo(this) != null;
        if (loggedIn != login) {
            needBuildItems = true;
            loggedIn = login;
        }
        if (debugEnabled != SecretConfig.enableSecretConfig) {
            needBuildItems = true;
            debugEnabled = SecretConfig.enableSecretConfig;
        }
        if (needBuildItems) {
            buildSettingItems();
        }
        // Notification state is pushed after any rebuild, because a rebuild replaces row 4 with a
        // new item whose checked flag is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean enabled = CommonUtils.areNotificationsEnabled(this);
            settingsAdapter.updateNotificationState(enabled);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed and any upgrade check is cancelled before the base class tears
        // down.
        unregisterLoginReceiver();

        if (upgradeChecker != null) {
            upgradeChecker.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_title_back_btn) {
            finish();
        }
    }

    @Override
    public void onItemClick(final SettingItem item) {
        // Types match the titles in SettingsAdapter: 0 clear cache, 1 upgrade, 2 about, 3 secret
        // settings, 4 notification, 5 personalised recommendation, 8 log off, 10 user info, 11
        // version switch. Types 6, 7 and 9 are switch rows that the adapter handles itself, so
        // they never reach this switch.
        switch (item.type) {
            case 0:
                // The value is the cache size read at the last build, so zero means there is
                // nothing to clear, and the cache is not measured again.
                if (item.value == 0) {
                    ToastUtil.makeText(this, R.string.settings_toast_no_cache, Toast.LENGTH_SHORT).show();
                } else {
                    CacheUtils.clearCache(this);
                    // This is the same object the adapter holds, so zeroing it and notifying
                    // redraws the row as empty, and a second tap shows the no-cache toast.
                    item.value = 0;
                    settingsAdapter.notifyDataSetChanged();
                    ToastUtil.makeText(this, R.string.settings_toast_clear_cache_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                checkUpgrade();
                break;
            case 2:
                startActivity(new Intent(SettingsActivity.this, SettingsAboutActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, SecretActivity.class));
                break;
            case 4:
                AppRouter.openMessageSettings(this);
                break;
            case 5:
                // 个性化推荐设置
                UrlSchemeUtils.startUrl(this, "https://cdn.app.example/AppPersonality/index.html");
                break;
            case 8:
                showLogoffDialog();
                break;
            case 10:
                showUserInfoDialog();
                break;
            case 11:
                showAccount();
                break;
        }
    }

    /**
     * Asks for confirmation; only the positive button calls logOff.
     */
    private void showLogoffDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(R.string.user_logoff_dialog_title);
        dialog.setMessage(R.string.user_logoff_dialog_message);
        dialog.setNegativeButton(R.string.up_common_cancel, null);
        dialog.setPositiveButton(R.string.user_logoff_dialog_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOff();
            }
        });
        dialog.show();
    }

    private void logOff() {
        // The loading dialog stays up until the callback runs; if the activity is destroyed first,
        // the callback returns without touching the screen.
        showLoadingDialog();
        UserManager.logOff(this, true, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiResult<Void> result) {
                if (destroyed) {
                    return;
                }
                dismissLoadingDialog();
                Context context = SettingsActivity.this;
                if (result.isSuccess()) {
                    ToastUtil.makeText(context, R.string.user_logoff_success, Toast.LENGTH_SHORT).show();
                    // On success the local session is wiped in this order: the user is cleared;
                    // then the config, the statistics UID and the registration channel are set to
                    // null; then the cached config and the index config are cleared. After that
                    // the screen closes.
                    UserManager.clearUser(context, null);
                    WupConfig.setWupFromConfig(context, null);
                    StatisticsAgent.setUID(context, null);
                    RegChannelManager.updateRegChannel(context, null);
                    ConfigManager.getInstance(context).clearConfig();
                    IndexConfigManager.getInstance(context).clear();
                    finish();
                } else {
                    // The server's error message goes through ErrorMessageHelper together with the
                    // generic failure string to produce the toast text.
                    ToastUtil.makeText(context, ErrorMessageHelper.getMessage(context, result.getErrorMessage(), R.string.user_logoff_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void buildSettingItems() {
        // The order here is the on-screen order and fixes the positions isGroupEnd relies on.
        // Item 4 is added only from KitKat, 5 only off the 40003 channel, 8 only when logged in, 3
        // only when debugEnabled. The cache size for item 0 is read once per build.
        List<SettingItem> items = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            items.add(new SettingItem(4));
        }
        if (!AppConfig.is40003Channel(this)) {
            items.add(new SettingItem(5));
        }
        items.add(new SettingItem(6));
        items.add(new SettingItem(7));
        items.add(new SettingItem(9));
        items.add(new SettingItem(0, CacheUtils.getCacheSize(this)));
        items.add(new SettingItem(1));
        items.add(new SettingItem(11));
        if (loggedIn) {
            items.add(new SettingItem(8));
        }
        items.add(new SettingItem(10));
        items.add(new SettingItem(2));
        if (debugEnabled) {
            items.add(new SettingItem(3));
        }
        // setItems replaces the adapter's whole list and redraws every row.
        settingsAdapter.setItems(items);
    }

    private void registerLoginReceiver() {
        // The null check keeps the receiver from being registered twice.
        if (loginStateReceiver == null) {
            loginStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(intent.getAction())) {
                        boolean login = UserManager.getUserInfo(context) != null;
                        // Rebuilds only when the login state differs from the cached flag, and it
                        // updates that flag, so the following onResume does not rebuild a second
                        // time for the same change.
                        if (loggedIn != login) {
                            loggedIn = login;
                            buildSettingItems();
                        }
                    }
                }
            };
            registerReceiver(loginStateReceiver, new IntentFilter("USER_LOGIN_STATE_CHANGE_ACTION"));
        }
    }

    private void unregisterLoginReceiver() {
        if (loginStateReceiver != null) {
            unregisterReceiver(loginStateReceiver);
            // Cleared so that a later register call would create and register a fresh receiver.
            loginStateReceiver = null;
        }
    }

    private void checkUpgrade() {
        // A tap while a check is pending is ignored.
        if (upgrading) {
            return;
        }
        // Network type 0 is treated as offline, and no check is started.
        if (NetworkUtil.getNetworkType(this) == 0) {
            ToastUtil.makeText(this, R.string.settings_upgrade_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        if (upgradeChecker == null) {
            upgradeChecker = new UpgradeChecker(this, new UpgradeChecker.UpgradeListener() {
                @Override
                public void onUpgrade(UpgradeChecker.UpgradeInfo info) {
                    upgrading = false;
                    // The download URL, title, description, version name and forced flag are
                    // passed as extras; any exception from starting the screen is caught and
                    // dropped, with the flag already cleared.
                    Intent intent = new Intent(SettingsActivity.this, AppUpgradeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", info.downloadUrl);
                    intent.putExtra("title", info.title);
                    intent.putExtra("desc", info.content);
                    intent.putExtra("verName", info.versionName);
                    intent.putExtra("isForced", info.forceUpgrade);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onNoNewVersion() {
                    upgrading = false;
                    ToastUtil.makeText(SettingsActivity.this, R.string.settings_upgrade_no_new_version, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure() {
                    upgrading = false;
                    ToastUtil.makeText(SettingsActivity.this, R.string.settings_version_check_failure, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The flag is set only after the listener exists, just before the check starts; the
        // callbacks above clear it.
        upgrading = true;
        upgradeChecker.checkUpdate();
    }

    private void showAccount() {
        UserInfo2 userInfo = UserManager.getUserInfo(this);
        // With no user or an empty uid, the user is sent to login instead of the version dialog.
        if (userInfo == null || TextUtils.isEmpty(userInfo.uid)) {
            AppRouter.openLogin(this);
        } else {
            // The loading dialog stays up until the version dialog reports onRefreshed.
            showLoadingDialog();
            if (accountManager == null) {
                accountManager = new ChangeVersionDialog(this);
                accountManager.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The restart runs 500 ms after confirming. The dialog is dismissed either
                        // way, and the restart is skipped if this activity was destroyed.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                accountManager.dismiss();
                                if (!destroyed) {
                                    UPApplication.restartApp(SettingsActivity.this);
                                }
                            }
                        }, 500L);
                    }
                });
                accountManager.setListener(new ChangeVersionDialog.RefreshCallback() {
                    @Override
                    public void onRefreshed() {
                        dismissLoadingDialog();
                    }
                });
            }
            // Each call loads the versions again, including on the reused dialog.
            accountManager.loadVersions();
        }
    }

    private void showUserInfoDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle("用户信息");
        StringBuilder builder = new StringBuilder();
        UserInfo2 userInfo = UserManager.getUserInfo(this);
        // Without a user the message holds only the not-logged-in text, which the copy button
        // still copies.
        if (userInfo == null) {
            builder.append("您还未登录");
        } else {
            builder.append("UID : ").append(userInfo.uid).append("\n\n");
            builder.append("CID : ").append(userInfo.cid).append("\n\n");
            builder.append("RD : ").append(userInfo.rightsData).append("\n\n");
            builder.append("GUID : ").append(DeviceInfo.getGuid(this)).append("\n\n");
            builder.append("XUA : ").append(DeviceInfo.getXua(this)).append("\n\n");
            builder.append("HQRIGHTS : ").append(userInfo.hqRights);
        }
        // Kept final so the copy listener copies exactly the text shown.
        final String info = builder.toString();
        dialog.setMessage(info);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copyToClipboard returns a boolean, which picks the success or failure toast.
                if (CommonUtils.copyToClipboard(SettingsActivity.this, "userinfo", info)) {
                    ToastUtil.makeText(SettingsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(SettingsActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }
}
