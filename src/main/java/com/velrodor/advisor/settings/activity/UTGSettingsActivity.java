/*
 * Settings list screen: rows come from a string array resource and are shown in a RecyclerView
 * whose adapter calls back into onItemClick. Tapping a row opens the about screen, deletes cached
 * files, or starts an upgrade check; the check reports through one of three listener callbacks,
 * each of which clears mIsCheckingUpgrade. The cache size and version label are pushed into the
 * adapter after it is attached.
 */
package com.velrodor.advisor.settings.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.navigation.AdvisorNavigator;
import com.velrodor.advisor.settings.adapter.UTGSettingAdapter;
import com.velrodor.base.format.AppContextHelper;
import com.velrodor.base.format.NetworkUtil;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.upgrade.UpgradeChecker;
import com.velrodor.common.util.CacheUtils;
import com.velrodor.user.adapter.UserItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 *
 */
public class UTGSettingsActivity extends UPBaseActivity implements View.OnClickListener, UTGSettingAdapter.OnItemClickListener, UpgradeChecker.UpgradeListener {
    private UTGSettingAdapter mAdapter;
    /**
     * True while an UpgradeChecker request is outstanding, so repeated taps do not start a second
     * check.
     */
    private boolean mIsCheckingUpgrade = false;
    /**
     * Most recent checker, kept so onDestroy can cancel it; it stays null until the first check.
     */
    private UpgradeChecker mUpgradeService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.utg_settings_activity);
        findViewById(R.id.utg_back_btn).setOnClickListener(this);

        RecyclerView rv = findViewById(R.id.utg_settings_list);
        rv.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new UTGSettingAdapter(getDataList(), this);
        rv.setAdapter(mAdapter);
        rv.addItemDecoration(new UserItemDecoration(this, new UserItemDecoration.ItemDecorationCallback() {
            @Override
            public boolean ignoreDecoration(int position) {
                return false;
            }

            @Override
            public boolean isSpaceDecoration(int position) {
                // Only position 1 gets a spacing decoration, and ignoreDecoration returns false
                // for every position, so every row is decorated.
                return position == 1;
            }
        }));

        mAdapter.setCacheSize(CacheUtils.getAllCacheSize(this));
        String versionName = AppContextHelper.getVersionName(this);
        // The label is "V" plus the version name, e.g. version 3.2.0 shows as V3.2.0.
        mAdapter.setVersionCode(TextUtils.concat("V", versionName));
    }

    private List<UTGSettingAdapter.SettingItem> getDataList() {
        // Each SettingItem is built from one string alone, so the order and content of the
        // resource decide which rows exist.
        String[] itemArray = getResources().getStringArray(R.array.utg_settings_list);
        List<UTGSettingAdapter.SettingItem> dataList = new ArrayList<>(itemArray.length);
        for (String item : itemArray) {
            dataList.add(new UTGSettingAdapter.SettingItem(item));
        }
        return dataList;
    }

    @Override
    protected void onDestroy() {
        // Cancels any checker created by checkUpgrade before the superclass teardown.
        if (mUpgradeService != null) {
            mUpgradeService.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.utg_back_btn) {
            finish();
        }
    }

    @Override
    public void onItemClick(UTGSettingAdapter.SettingItem item) {
        switch (item.type) {
            case 3: // about
                AdvisorNavigator.startAboutActivity(this);
                break;
            case 1: // clear cache
                // A stored size of 0 only shows a message; otherwise all cache files are deleted
                // and the adapter's size is set to 0 without measuring again.
                if (item.cacheSize == 0) {
                    ToastUtil.makeText(this, R.string.utg_settings_no_cache, Toast.LENGTH_SHORT).show();
                } else {
                    CacheUtils.deleteAllCacheFiles(this);
                    mAdapter.setCacheSize(0);
                }
                break;
            case 2: // check for upgrade
                checkUpgrade();
                break;
            default:
                break;
        }
    }

    private void checkUpgrade() {
        // network type 0 means no connection
        if (NetworkUtil.getNetworkType(this) == 0) {
            ToastUtil.makeText(this, R.string.up_common_upgrade_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // A tap during a running check is ignored silently; each check creates a new
        // UpgradeChecker, replacing the previous reference.
        if (!mIsCheckingUpgrade) {
            mIsCheckingUpgrade = true;
            mUpgradeService = new UpgradeChecker(this, this);
            mUpgradeService.checkUpdate();
        }
    }

    @Override
    public void onUpgrade(UpgradeChecker.UpgradeInfo upgradeInfo) {
        // Each callback clears the flag first so a later tap can start a new check.
        mIsCheckingUpgrade = false;
        AdvisorNavigator.startUpgradeActivity(this, upgradeInfo.downloadUrl, upgradeInfo.title,
                upgradeInfo.content, upgradeInfo.versionName, upgradeInfo.forceUpgrade);
    }

    @Override
    public void onNoNewVersion() {
        mIsCheckingUpgrade = false;
        ToastUtil.makeText(this, R.string.utg_settings_version_no_newer, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        mIsCheckingUpgrade = false;
        ToastUtil.makeText(this, R.string.utg_settings_version_check_failure, Toast.LENGTH_SHORT).show();
    }
}
