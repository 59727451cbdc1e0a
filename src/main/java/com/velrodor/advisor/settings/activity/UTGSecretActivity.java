/*
 * Hidden debug screen reached from the about page. On creation it shows the GUID, XUA, user id and
 * market host, then renders the current state of five environment switches; each toggle button
 * flips one switch through the class that owns it and redraws the labels via refreshView. Other
 * buttons clear the code database, upload statistics, set a debug market host, kill the app
 * process, browse the app's data directory to copy files to public Downloads, or open a URL taken
 * from the clipboard. Several messages tell the user to kill the process after the action.
 */
package com.velrodor.advisor.settings.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.sdk.hybrid.UPHybridFragment;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.core.MarketGateway;
import com.velrodor.sdk.news.db.NewsDatabase;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.sdk.user.entity.UPUser;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.util.CompressUtils;

import java.io.File;

/**
 * 隐藏的界面，调试设置项都在这里
 *
 */
public class UTGSecretActivity extends UPBaseActivity implements View.OnClickListener {
    /**
     * Editable fields that display identifiers and the market host; only etHq is read back, by the
     * host-setting button.
     */
    private EditText etGuid;
    private EditText etUid;
    private EditText etXua;
    private EditText etHq;
    /**
     * Labels showing one environment switch each; refreshView rewrites all of them from the
     * current config values.
     */
    private TextView tvWup;
    private TextView tvAd;
    private TextView tvPay;
    private TextView tvPayPrice;
    private TextView tvUPHybridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.utg_secret_activity);
        findViewById(R.id.utg_back_btn).setOnClickListener(this);

        etGuid = (EditText) findViewById(R.id.guid);
        etUid = (EditText) findViewById(R.id.uid);
        etXua = (EditText) findViewById(R.id.xua);
        etHq = (EditText) findViewById(R.id.hq_edit);
        tvWup = (TextView) findViewById(R.id.wup_env);
        findViewById(R.id.wup_btn).setOnClickListener(this);
        tvAd = (TextView) findViewById(R.id.ad_env);
        findViewById(R.id.ad_btn).setOnClickListener(this);

        tvPay = (TextView) findViewById(R.id.pay_env);
        findViewById(R.id.pay_btn).setOnClickListener(this);

        tvPayPrice = (TextView) findViewById(R.id.pay_price_env);
        findViewById(R.id.pay_price_btn).setOnClickListener(this);

        tvUPHybridView = (TextView) findViewById(R.id.uphybrid_webview_debug);
        findViewById(R.id.uphybrid_webview_btn).setOnClickListener(this);

        findViewById(R.id.clear_code_db).setOnClickListener(this);
        findViewById(R.id.report_statis).setOnClickListener(this);
        findViewById(R.id.hq_set_btn).setOnClickListener(this);

        findViewById(R.id.kill_process).setOnClickListener(this);

        findViewById(R.id.data_file_manager).setOnClickListener(this);
        findViewById(R.id.open_url_in_clipboard).setOnClickListener(this);

        // Runs after every view is bound, because initData writes into the fields assigned above.
        initData();
    }

    private void initData() {
        etGuid.setText(TAFManager.getGUIDString(this));
        etXua.setText(TAFManager.getXUA(this));
        UPUser user = UserApi.getUser(this);
        // A null user means nobody is logged in, so a placeholder text is shown instead of a uid.
        etUid.setText(user == null ? "未登录" : user.getUid());
        String addr = MarketGateway.getHostAddress(this);
        // A null host address is shown as a disconnected message.
        etHq.setText(addr == null ? "连接断开" : addr);

        refreshView();
    }

    /**
     * Reads each switch from its owner rather than caching it here, so the labels match whatever
     * state the last toggle stored.
     */
    private void refreshView() {
        tvWup.setText("WUP -> " + (TAFManager.isTestEnv(this) ? "测试" : "生产"));
        tvAd.setText("广告 -> " + (SecretConfig.advertisementTestEnv ? "测试" : "生产"));
        tvPay.setText("支付环境 -> " + (SdkConfig.payTestEnv ? "测试" : "生产"));
        tvPayPrice.setText("支付价格 -> " + (SdkConfig.payPriceTestEnabled ? "1分钱" : "真实价格"));
        tvUPHybridView.setText("WebView Debug模式 -> " + (UPHybridFragment.isDebug(this) ? "开启" : "关闭"));
    }

    @Override
    public void onClick(View v) {
        // Toggle cases break so control reaches refreshView below; action cases that change no
        // label return early and skip it.
        switch (v.getId()) {
            case R.id.utg_back_btn:
                finish();
                return;
            case R.id.wup_btn:
                // Each toggle reads the current value and writes its negation, so two taps restore
                // the original state.
                TAFManager.setTestEnv(this, !TAFManager.isTestEnv(this));
                break;
            case R.id.ad_btn:
                SecretConfig.setAdvertisementEnv(!SecretConfig.advertisementTestEnv);
                break;
            case R.id.pay_btn:
                SdkConfig.setPayEnv(this, !SdkConfig.payTestEnv);
                break;
            case R.id.pay_price_btn:
                SdkConfig.setPayPriceEnv(this, !SdkConfig.payPriceTestEnabled);
                break;
            case R.id.uphybrid_webview_btn:
                UPHybridFragment.setDebug(this, !UPHybridFragment.isDebug(this));
                break;
            case R.id.clear_code_db:
                MarketApi.clearCodeDBData(this);
                ToastUtil.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.report_statis:
                StatsManager.upload(this);
                ToastUtil.makeText(this, "查看上报结果去吧！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.hq_set_btn:
                String hostName = etHq.getText().toString();
                // setDebugAddress decides whether the text is acceptable; an accepted empty string
                // is reported as clearing the test host, any other accepted text as a new host,
                // and a rejection as a format error.
                if (MarketGateway.setDebugAddress(this, hostName)) {
                    if (TextUtils.isEmpty(hostName)) {
                        ToastUtil.makeText(this, "清除测试主站成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(this, "设定失败，请检查输入格式！", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.kill_process:
                // Clears local news data and the user's optional data first, since nothing after
                // killProcess runs.
                NewsDatabase.getInstance(this).clearData();
                UserDao.getInstance(this).clearAllOptionalData();

                finish();

                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // killBackgroundProcesses asks the system to end background processes of this
                // package; killProcess then ends the current process, so the return below is not
                // reached in practice.
                am.killBackgroundProcesses(getPackageName());
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            case R.id.data_file_manager:
                File rootPath = null;
                try {
                    // The parent of the files directory is the app's private data root; any
                    // exception leaves rootPath null and no dialog is shown.
                    rootPath = getFilesDir().getParentFile();
                } catch (Exception e) {
                    //ignore
                }
                if(rootPath != null) {
                    showFileManagerDialog(rootPath);
                }
                return;
            case R.id.open_url_in_clipboard:
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard.hasPrimaryClip()) {
                        // Only the first clip item is used; a clip item without text makes
                        // toString throw, and that or any other failure is swallowed by the catch,
                        // leaving the screen unchanged.
                        String path = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                        if(!TextUtils.isEmpty(path)) {
                            UrlNavigator.navigate(this, path);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }

                // Breaks rather than returns, so refreshView also runs after navigating.
                break;
            default:
                break;
        }
        refreshView();
    }

    /**
     * Opens a one-level file picker for rootPath. Choosing a directory or the up button dismisses
     * this dialog and opens a new one for that directory, so navigation is a chain of dialogs
     * rather than one updated list. Choosing a file copies it under the same name into the public
     * Downloads directory.
     */
    private void showFileManagerDialog(final File rootPath) {
        final File[] files = rootPath.listFiles();
        // A null array (rootPath is not a directory or could not be listed) or an empty one shows
        // no dialog at all, with no message.
        if (files != null && files.length > 0) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            // Adapter over the fixed array captured above; item ids are plain positions.
            final BaseAdapter adapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return files.length;
                }

                @Override
                public File getItem(int position) {
                    return files[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    File item = getItem(position);
                    View view = null;
                    TextView tv = null;
                    // Reuses convertView when the list supplies one, otherwise inflates the
                    // platform single-line item, whose root is a TextView.
                    if (convertView == null) {
                        tv = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                        view = tv;
                    } else {
                        tv = (TextView) convertView;
                        view = convertView;
                    }
                    if (item.isDirectory()) {
                        // A trailing slash marks directories, e.g. a folder named cache appears as
                        // cache/.
                        tv.setText(item.getName() + "/");
                    } else {
                        tv.setText(item.getName());
                    }
                    return view;
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择文件");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final File parentFile = rootPath.getParentFile();
            // The up button appears only when a readable parent exists, so browsing upward stops
            // at the first unreadable ancestor.
            if(parentFile != null && parentFile.canRead()) {
                builder.setPositiveButton("返回上级目录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showFileManagerDialog(parentFile);
                    }
                });
            }
            // Item 0 starts checked, but nothing acts on the check state; the listener fires on
            // any tap and uses which as the index into files.
            builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    if(files[which].isDirectory()) {
                        showFileManagerDialog(files[which]);
                    } else {
                        // Targets the shared Downloads folder with the source file's name, e.g.
                        // picking a file named app.db targets Downloads/app.db; the boolean from
                        // CompressUtils.copy picks the message shown.
                        File dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), files[which].getName());
                        if(CompressUtils.copy(files[which], dst)) {
                            ToastUtil.makeText(UTGSecretActivity.this, "复制成功，请到SD卡Download目录下查找", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.makeText(UTGSecretActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            builder.create();
            builder.show();
        }
    }
}
