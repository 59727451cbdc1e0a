/*
 * Provides an in-app debug screen for switching environments, overriding server endpoints and
 * running maintenance actions. onCreate binds the views and the grid menu, then fillInputFields
 * loads the current endpoint settings into edit boxes and refreshEnvLabels renders each toggle
 * from static flags held by SecretConfig, SdkConfig, DeviceInfo and UPHybridFragment. Toggle
 * buttons flip a flag and re-render the labels, while the set buttons write the edit-box text back
 * to their config class and ask for a process restart by toast. Long-pressing four of the set
 * buttons only fills the matching edit box from a preset list, and the grid menu dispatches by
 * item position to actions such as killing the process, browsing private files or viewing the
 * config.
 */
package com.velrodor.secret;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.UPApplication;
import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.AppConfig;
import com.velrodor.common.BaseActivity;
import com.velrodor.common.DefaultValues;
import com.velrodor.common.RegChannelManager;
import com.velrodor.common.SecretConfig;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.WupConfig;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser;
import com.velrodor.common.config2.ConfigStore;
import com.velrodor.common.saf.SAFImageManager;
import com.velrodor.common.saf.result.SAFImageResult;
import com.velrodor.common.sandbox.request.SAFDownloadRequest;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.market.address.AddressConfig;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.sdk.hybrid.UPHybridFragment;
import com.velrodor.sdk.open.SdkConfig;
import com.velrodor.sdk.user.database.UserDao;
import com.velrodor.service.UPTrafficService;
import com.velrodor.taf.DeviceInfo;
import com.velrodor.taf.util.CompressUtils;
import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.user.activity.UserUnbindPhoneActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One activity instance serves as both the click and the long-click listener for every button on
 * the screen, and each handler dispatches on the view id.
 */
public class SecretActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private EditText guidEdit;
    private EditText xuaEdit;
    private EditText regChannelEdit;
    private EditText wupAddressEdit;
    private EditText hqHostEdit;
    private EditText hqIndexHostEdit;
    private EditText hqWupServiceEdit;
    private EditText advisorHostEdit;
    private TextView wupEnvText;
    private TextView adEnvText;
    private TextView payEnvText;
    private TextView payPriceEnvText;
    private TextView webviewDebugText;
    private TextView riskContractText;
    private TextView hideStockNameText;
    private TextView pushStatusText;
    private TextView joinStarStatusText;
    private TextView trafficText;
    /**
     * The array index is the value stored through SecretConfig.setJoinStarStatus, so the order of
     * these labels fixes the meaning of 0, 1 and 2, and onCreate indexes the array with the stored
     * value.
     */
    private String[] stockStyleLabels = {"全部加*", "前两个字加*", "后两个字加*"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_activity);

        TextView titleTextTV = findViewById(R.id.main_title_text_tv);
        titleTextTV.setText("调试选项");

        findViewById(R.id.main_title_back_btn).setOnClickListener(this);

        UPAdapterGridView gridView = findViewById(R.id.grid_view);
        // MenuAdapter is an inner class, so its view holders can call this activity's private
        // helpers such as browseFiles and clearAllCaches.
        gridView.setAdapter(new MenuAdapter());

        guidEdit = findViewById(R.id.guid);
        xuaEdit = findViewById(R.id.xua);
        regChannelEdit = findViewById(R.id.regchannel);
        wupAddressEdit = findViewById(R.id.wup_edit);
        hqHostEdit = findViewById(R.id.hq_edit);
        hqIndexHostEdit = findViewById(R.id.hq_index_edit);
        hqWupServiceEdit = findViewById(R.id.hq_wup_edit);
        advisorHostEdit = findViewById(R.id.advisor_host_edit);
        wupEnvText = findViewById(R.id.wup_env);
        findViewById(R.id.wup_btn).setOnClickListener(this);
        adEnvText = findViewById(R.id.ad_env);
        findViewById(R.id.ad_btn).setOnClickListener(this);
        payEnvText = findViewById(R.id.pay_env);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        payPriceEnvText = findViewById(R.id.pay_price_env);
        findViewById(R.id.pay_price_btn).setOnClickListener(this);
        webviewDebugText = findViewById(R.id.uphybrid_webview_debug);
        findViewById(R.id.uphybrid_webview_btn).setOnClickListener(this);
        riskContractText = findViewById(R.id.risk_contract);
        findViewById(R.id.risk_contract_btn).setOnClickListener(this);
        hideStockNameText = findViewById(R.id.hide_stock_name);
        findViewById(R.id.hide_stock_name_btn).setOnClickListener(this);
        pushStatusText = findViewById(R.id.set_push_status);
        findViewById(R.id.set_push_status_btn).setOnClickListener(this);
        joinStarStatusText = findViewById(R.id.set_join_star_status);
        // The label is built from the saved style index, so a stored value of 1 shows the second
        // label in parentheses.
        joinStarStatusText.setText("设置股票加*样式(" + stockStyleLabels[SecretConfig.joinStarStatus] + ")");
        findViewById(R.id.set_join_star_status_btn).setOnClickListener(this);
        trafficText = findViewById(R.id.set_traffic);
        findViewById(R.id.set_traffic_btn).setOnClickListener(this);
        findViewById(R.id.clear_code_db).setOnClickListener(this);
        findViewById(R.id.report_statis).setOnClickListener(this);
        findViewById(R.id.wup_set_btn).setOnClickListener(this);
        findViewById(R.id.hq_set_btn).setOnClickListener(this);
        findViewById(R.id.hq_index_set_btn).setOnClickListener(this);
        findViewById(R.id.hq_wup_set_btn).setOnClickListener(this);
        findViewById(R.id.advisor_host_set_btn).setOnClickListener(this);
        // Only these four set buttons get a preset picker on long-press; the advisor host button
        // handles short clicks alone.
        findViewById(R.id.wup_set_btn).setOnLongClickListener(this);
        findViewById(R.id.hq_set_btn).setOnLongClickListener(this);
        findViewById(R.id.hq_index_set_btn).setOnLongClickListener(this);
        findViewById(R.id.hq_wup_set_btn).setOnLongClickListener(this);
        // Runs after every findViewById above because it writes into all of the edit boxes and,
        // through refreshEnvLabels, all of the status labels.
        fillInputFields();
    }

    private void fillInputFields() {
        guidEdit.setText(DeviceInfo.getGuid(this));
        xuaEdit.setText(DeviceInfo.getXua(this));
        regChannelEdit.setText(RegChannelManager.getRegChannel(this));
        String wupAddress = WupConfig.getWupFrom(this);
        // With no saved WUP address the default address from DeviceInfo is shown instead, and if
        // that is empty too the box is left empty with no suffix.
        if (TextUtils.isEmpty(wupAddress)) {
            wupAddress = DeviceInfo.getDefaultWupAddress(this, 1);
        }
        if (!TextUtils.isEmpty(wupAddress)) {
            // The suffix marks where the address came from: type 2 appends the manual tag, type 1
            // appends the config tag, and any other type appends nothing, so address "a" with type
            // 2 shows as "a(手动)".
            int wupType = WupConfig.getWupType(this);
            if (wupType == 2) {
                wupAddress += "(手动)";
            } else if (wupType == 1) {
                wupAddress += "(配置)";
            }
        }
        wupAddressEdit.setText(wupAddress);
        // The same variable is reused for the quote host; slot 0 here and slot 1 below match the
        // slots that the hq and hq index set buttons pass to AddressConfig.setAddress.
        wupAddress = AddressConfig.getAddressString(this, 0);
        // A null address is shown as a placeholder label instead of being left blank.
        hqHostEdit.setText(wupAddress != null ? wupAddress : "连接断开");
        wupAddress = AddressConfig.getAddressString(this, 1);
        hqIndexHostEdit.setText(wupAddress != null ? wupAddress : "连接断开");
        wupAddress = AddressConfig.getBasicHqServantName(this);
        // Prefers the servant name AddressConfig read, then the one SecretConfig holds now, then the literal
        // "hq_basichq" when both are empty.
        if (TextUtils.isEmpty(wupAddress)) {
            wupAddress = SecretConfig.basicHqServantName;
        }
        hqWupServiceEdit.setText(!TextUtils.isEmpty(wupAddress) ? wupAddress : "hq_basichq");
        // The box always starts with the default advisor host from DefaultValues, not the value
        // last saved through SecretConfig.setAdvisorHost.
        advisorHostEdit.setText(DefaultValues.advisorHostDefault);
        refreshEnvLabels();
    }

    /**
     * Reads every flag fresh on each call and keeps no state of its own, so it can run after any
     * toggle; it is called once from fillInputFields and then at the end of onClick.
     */
    private void refreshEnvLabels() {
        wupEnvText.setText("WUP -> " + (DeviceInfo.isWupTest(this) ? "测试" : "生产"));
        adEnvText.setText("广告 -> " + (SecretConfig.advertisementTestEnv ? "测试" : "生产"));
        payEnvText.setText("支付环境 -> " + (SdkConfig.payTestEnv ? "测试" : "生产"));
        payPriceEnvText.setText("支付价格 -> " + (SdkConfig.payPriceTestEnabled ? "1分钱" : "真实价格"));
        webviewDebugText.setText("WebView Debug模式 -> " + (UPHybridFragment.isDebug(this) ? "开启" : "关闭"));
        riskContractText.setText("关闭风险评测与合同检测 -> " + (SecretConfig.disableRiskContract ? "是" : "否"));
        hideStockNameText.setText("是否隐藏重要页面股票名字 -> " + (SecretConfig.hideStockName ? "是" : "否"));
        pushStatusText.setText("是否屏蔽push推送 -> " + (SecretConfig.pushStatus ? "是" : "否"));
        // When traffic monitoring is on, the label shows sent and received totals formatted by
        // UPTrafficService instead of a yes/no value.
        trafficText.setText("是否开启流量监控 -> " + (SecretConfig.monitorTraffic ? ("发送:" + UPTrafficService.formatBytes(UPTrafficService.getTxTotal()) + " 接收:" + UPTrafficService.formatBytes(UPTrafficService.getRxTotal())) : "否"));
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.wup_set_btn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择WUP地址");
            // The last entry, "清空", clears the box instead of filling it; choosing any entry only
            // edits the text, and the short tap on the set button is what stores it.
            final String[] wupAddressList = new String[]{"https://prxpre.company.example", "https://prx.test.company.example", "https://prxctga.test.company.example", "https://prxotg.test.company.example", "清空"};
            builder.setItems(wupAddressList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The clear entry is recognised by comparing its label text, so it must stay
                    // identical to the array entry.
                    if ("清空".equals(wupAddressList[which])) {
                        wupAddressEdit.setText(null);
                    } else {
                        wupAddressEdit.setText(wupAddressList[which]);
                    }
                }
            });
            builder.show();
        } else if (v.getId() == R.id.hq_set_btn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择行情主站地址");
            // Each preset has the form host:port@servant-object, the same string form that the hq
            // set button hands to AddressConfig.setAddress for validation.
            final String[] wupAddressList = new String[]{"172.16.8.165:10004@HQSys.MarketDataServer.BasicHqObj", "203.0.113.1:80@HQSys.MarketDataPCServer.BasicHqObj", "203.0.113.2:10006@HQSys.MarketDataPreServer.BasicHqObj", "203.0.113.3:10006@HQSys.MarketDataPreServer.BasicHqObj", "172.16.8.9:18002@HQSys.VMarketDataServer.BasicHqObj", "清空"};
            builder.setItems(wupAddressList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("清空".equals(wupAddressList[which])) {
                        hqHostEdit.setText(null);
                    } else {
                        hqHostEdit.setText(wupAddressList[which]);
                    }
                }
            });
            builder.show();
        } else if (v.getId() == R.id.hq_index_set_btn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择指标主站地址");
            final String[] wupAddressList = new String[]{"203.0.113.3:21762@IndicatorSys.IndexDataPreServer.IndexDataObj", "172.16.8.208:10028@IndicatorSys.IndexDataServer.IndexDataObj", "清空"};
            builder.setItems(wupAddressList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("清空".equals(wupAddressList[which])) {
                        hqIndexHostEdit.setText(null);
                    } else {
                        hqIndexHostEdit.setText(wupAddressList[which]);
                    }
                }
            });
            builder.show();
        } else if (v.getId() == R.id.hq_wup_set_btn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择WUP服务名称");
            // These are servant names, not addresses, and the hq_wup set button saves them without
            // any format check.
            final String[] wupServiceList = new String[]{"hq_marketdata_app_gnn", "hq_marketdata_pre", "清空"};
            builder.setItems(wupServiceList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("清空".equals(wupServiceList[which])) {
                        hqWupServiceEdit.setText(null);
                    } else {
                        hqWupServiceEdit.setText(wupServiceList[which]);
                    }
                }
            });
            builder.show();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Cases that end in break fall through to refreshEnvLabels; cases that return skip it,
        // either because they change nothing the labels show or because they only take effect
        // after the process restarts.
        switch (v.getId()) {
            case R.id.main_title_back_btn:
                finish();
                return;
            case R.id.wup_btn:
                // Cached config is wiped before the WUP test flag is flipped, so config that was
                // fetched from the old environment is not reused in the new one.
                clearAllCaches();
                DeviceInfo.setWupTest(this, !DeviceInfo.isWupTest(this));
                // The saved advisor host is cleared and the box is filled with the default for the
                // new environment, but that default is not saved until the advisor set button is
                // pressed.
                SecretConfig.setAdvisorHost("");
                advisorHostEdit.setText(DeviceInfo.isWupTest(this) ? "https://ntg.test.company.example/" : "https://ntgapp.company.example/");
                break;
            case R.id.ad_btn:
                SecretConfig.setAdvertisementTestEnv(!SecretConfig.advertisementTestEnv);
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
            case R.id.risk_contract_btn:
                SecretConfig.setDisableRiskContract(!SecretConfig.disableRiskContract);
                break;
            case R.id.hide_stock_name_btn:
                SecretConfig.setHideStockName(!SecretConfig.hideStockName);
                break;
            case R.id.set_push_status_btn:
                SecretConfig.setPushStatus(!SecretConfig.pushStatus);
                break;
            case R.id.set_join_star_status_btn:
                // The dialog updates its own label when a style is picked, so the refresh that
                // follows this case leaves that label unchanged.
                showStockStyleDialog();
                break;
            case R.id.set_traffic_btn:
                SecretConfig.setMonitorTraffic(!SecretConfig.monitorTraffic);
                break;
            case R.id.clear_code_db:
                // Despite the button's id, this calls AddressConfig.refresh and then asks for a
                // process kill.
                AddressConfig.refresh(this);
                ToastUtil.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.report_statis:
                TeachAnalytics.uploadStats(this);
                ToastUtil.makeText(this, "查看上报结果去吧！", Toast.LENGTH_SHORT).show();
                return;
            case R.id.wup_set_btn:
                String wupAddress = wupAddressEdit.getText().toString();
                // An empty box is passed on as null, which the WUP setting treats as a request to
                // clear the manual address.
                if (TextUtils.isEmpty(wupAddress)) {
                    WupConfig.setWupFromSetting(this, null);
                    ToastUtil.makeText(this, "清除WUP地址成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                } else {
                    WupConfig.setWupFromSetting(this, wupAddress);
                    ToastUtil.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.hq_set_btn:
                String hqHost = hqHostEdit.getText().toString();
                // setAddress reports whether the text was accepted; on true an empty box means the
                // test host was cleared, and on false a format-error toast is shown.
                if (AddressConfig.setAddress(this, hqHost, 0)) {
                    if (TextUtils.isEmpty(hqHost)) {
                        ToastUtil.makeText(this, "清除测试主站成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(this, "设定失败，请检查输入格式！", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.hq_index_set_btn:
                String hqIndexHost = hqIndexHostEdit.getText().toString();
                if (AddressConfig.setAddress(this, hqIndexHost, 1)) {
                    if (TextUtils.isEmpty(hqIndexHost)) {
                        ToastUtil.makeText(this, "清除测试指标主站成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.makeText(this, "设定失败，请检查输入格式！", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.hq_wup_set_btn:
                String hqWupService = hqWupServiceEdit.getText().toString();
                // The servant name is saved as typed with no validation, and an empty string is
                // reported to the user as a clear.
                AddressConfig.setBasicHqServantName(this, hqWupService);
                if (TextUtils.isEmpty(hqWupService)) {
                    ToastUtil.makeText(this, "清除成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.advisor_host_set_btn:
                SecretConfig.setAdvisorHost(advisorHostEdit.getText().toString());
                ToastUtil.makeText(this, "设定成功，请杀死进程！", Toast.LENGTH_SHORT).show();
                return;
        }
        refreshEnvLabels();
    }

    /**
     * Resets the config-sourced WUP address, which is separate from the manual one written by
     * setWupFromSetting, along with the registration channel and both config managers; the WUP
     * toggle and grid menu item 8 share this method.
     */
    private void clearAllCaches() {
        WupConfig.setWupFromConfig(this, null);
        RegChannelManager.updateRegChannel(this, null);
        ConfigManager.getInstance(this).clearConfig();
        IndexConfigManager.getInstance(this).clear();
    }

    private void showConfigXml() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("配置xml");
        String content = ConfigManager.getInstance(this).getLocalContent();
        // An empty or missing local config is shown as "--" so the dialog never has a blank body.
        builder.setMessage(TextUtils.isEmpty(content) ? "--" : content);
        builder.show();
        // The readiness check runs after the dialog is shown, so a config that failed to parse is
        // both displayed and reported by toast.
        if (!ConfigManager.getInstance(this).isReady()) {
            ToastUtil.makeText(this, "解析配置失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each level of the listing is a new dialog: a directory tap dismisses the current dialog and
     * calls this method again on the child, and the parent button does the same on the parent.
     */
    private void browseFiles(final File dir) {
        final File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or a non-directory, so in that case, and
        // for an empty directory, no dialog is shown at all.
        if (files != null && files.length > 0) {
            final LayoutInflater inflater = LayoutInflater.from(this);
            final BaseAdapter adapter = new BaseAdapter() {
                @Override
                public File getItem(int position) {
                    return files[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public int getCount() {
                    return files.length;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    File item = getItem(position);
                    TextView textView;
                    View view;
                    // A recycled row is reused as it is, so the inflated layout's root must be the
                    // TextView itself for both casts to hold.
                    if (convertView == null) {
                        textView = (TextView) (view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
                    } else {
                        textView = (TextView) (view = convertView);
                    }
                    // A trailing slash marks directories so they can be told apart from files in
                    // the plain list.
                    if (item.isDirectory()) {
                        textView.setText(item.getName() + "/");
                    } else {
                        textView.setText(item.getName());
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
            final File parentFile = dir.getParentFile();
            // The parent button is added only when a parent exists and is readable, so browsing
            // cannot climb into a directory that would list as null.
            if (parentFile != null && parentFile.canRead()) {
                builder.setPositiveButton("返回上级目录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        browseFiles(parentFile);
                    }
                });
            }
            // The first row starts checked, but a tap on any row acts at once instead of waiting
            // for a confirm button.
            builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (files[which].isDirectory()) {
                        browseFiles(files[which]);
                    } else {
                        if (copyFileToSdCard(SecretActivity.this, files[which])) {
                            ToastUtil.makeText(SecretActivity.this, "复制成功，请到SD卡Download目录下查找", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.makeText(SecretActivity.this, "复制失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            builder.create();
            builder.show();
        }
    }

    /**
     * Creates a new shared-storage entry named after the file through SAFImageManager, then
     * streams the file's bytes into the entry's content URI.
     */
    private boolean copyFileToSdCard(Context context, File file) {
        SAFDownloadRequest request = new SAFDownloadRequest();
        request.setDisplayName(file.getName());
        SAFImageResult result = SAFImageManager.getInstance().createImage(this, request);
        // A null result means no destination entry could be created, so the method returns false
        // without opening any stream.
        if (result != null) {
            FileInputStream fis = null;
            OutputStream fos = null;
            try {
                fis = new FileInputStream(file);
                fos = context.getContentResolver().openOutputStream(result.getUri());
                CompressUtils.copy(fis, fos);
                // The return inside try still runs the finally block, so both streams are closed
                // on success as well as on failure.
                return true;
            } catch (Exception e) {
                // copy failed, reported as false below
            } finally {
                CompressUtils.closeQuietly(fis);
                CompressUtils.closeQuietly(fos);
            }
        }
        return false;
    }

    /**
     * Parses pasted config text with ConfigParser and reports the result by toast only; the dialog
     * stays open after confirm until cancel is pressed.
     */
    private void showConfigInputDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.check_config_dialog_layout, null);
        final EditText text = view.findViewById(R.id.up_common_new_dialog_message);
        view.findViewById(R.id.up_common_new_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.up_common_new_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = text.getText().toString();
                // Empty input is ignored silently, with no parse and no toast.
                if (!TextUtils.isEmpty(content)) {
                    ConfigParser xmlParse = new ConfigParser(SecretActivity.this, content, true);
                    if (xmlParse.isParsed()) {
                        ToastUtil.makeText(SecretActivity.this, "解析配置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.makeText(SecretActivity.this, "解析配置失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The 30dp value is applied as left and right padding around the custom view inside the
        // dialog.
        int px = DisplayUtils.dp2px(30.0F);
        dialog.setView(view, px, 0, px, 0);
        dialog.show();
    }

    private void showStockStyleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置股票加*样式");
        builder.setItems(stockStyleLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped index is saved directly as the style value, so which = 2 stores 2 and
                // shows the third label.
                SecretConfig.setJoinStarStatus(which);
                joinStarStatusText.setText("设置股票加*样式(" + stockStyleLabels[which] + ")");
            }
        });
        builder.show();
    }

    /**
     * The list position of each label is the mode number that MenuViewHolder.bind and onClick
     * switch on, so reordering or inserting labels here changes which action each button runs.
     */
    private class MenuAdapter extends GridAdapter.ItemAdapter {
        private List<String> mOptions = new ArrayList<>();

        public MenuAdapter() {
            mOptions.add("杀死进程");//0
            mOptions.add("内部文件管理");//1
            mOptions.add("打开已复制的链接");//2
            mOptions.add("解绑手机号");//3
            // The label at this position is a placeholder; bind replaces it with the current day
            // or night mode name.
            mOptions.add("--");//4
            mOptions.add("清除状态");//5
            mOptions.add("自选多股同列");//6
            mOptions.add("查看配置文件");//7
            mOptions.add("清除配置");//8
            mOptions.add("配置检查");//9
            mOptions.add("主力操盘");//10
            mOptions.add("监管信息");//11
        }

        @Override
        public int getItemCount() {
            return mOptions.size();
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            MenuViewHolder viewHolder = (MenuViewHolder) holder;
            viewHolder.bind(mOptions.get(position), position);
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.secret_grid_item_view, parent, false));
        }
    }

    private class MenuViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private Button button;
        /**
         * Stays -1 until bind runs, and no branch of onClick handles -1, so a click before binding
         * does nothing.
         */
        private int mode = -1;

        public MenuViewHolder(View itemView) {
            super(itemView);
            button = (Button) itemView;
            button.setOnClickListener(this);
        }

        public void bind(String label, int mode) {
            this.mode = mode;
            // Item 4 shows the current mode name, and tapping it switches to the opposite mode.
            if (mode == 4) {
                button.setText(AppConfig.isNightMode(itemView.getContext()) ? "夜间模式" : "日间模式");
            } else {
                button.setText(label);
            }
            UPAdapterGridView.GridLayoutParams layoutParams = (UPAdapterGridView.GridLayoutParams) itemView.getLayoutParams();
            // The span is the number of grid units the button takes: item 0 takes 6, items 1 and 2
            // take 3 each, and every other item takes 2.
            if (mode == 0) {
                layoutParams.span = 6;
            } else if (mode == 1 || mode == 2) {
                layoutParams.span = 3;
            } else {
                layoutParams.span = 2;
            }
            // The layout params are set back on the view so the grid picks up the changed span.
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View v) {
            SecretActivity activity = SecretActivity.this;
            if (mode == 0) {
                // Clears ConfigStore and all stored user, account and optional data before the
                // activity finishes and the app process is killed.
                ConfigStore.clear(activity);
                UserDao userDao = UserDao.getInstance(activity);
                userDao.deleteUser();
                userDao.deleteUserInfo();
                userDao.deleteAccount();
                userDao.clearAllOptionalData();
                finish();
                UPApplication.killApp(activity);
            } else if (mode == 1) {
                File dir = null;
                try {
                    // The parent of the files directory is the app's private data root, so
                    // browsing starts one level above files/; if that lookup throws, no browser is
                    // opened.
                    dir = activity.getFilesDir().getParentFile();
                } catch (Exception e) {
                    // no readable data directory
                }
                if (dir != null) {
                    browseFiles(dir);
                }
            } else if (mode == 2) {
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager.hasPrimaryClip()) {
                        ClipData clipData = clipboardManager.getPrimaryClip();
                        // Only the first clip item is used; a clip with no text makes getText
                        // return null, and the resulting exception is caught below so nothing is
                        // opened.
                        String url = clipData.getItemAt(0).getText().toString();
                        if (!TextUtils.isEmpty(url)) {
                            UrlSchemeUtils.startUrl(activity, url);
                        }
                    }
                } catch (Exception e) {
                    // clipboard empty or without text
                }
            } else if (mode == 3) {
                activity.startActivity(new Intent(activity, UserUnbindPhoneActivity.class));
            } else if (mode == 4) {
                // The intent for this same activity class is handed to switchDayNightMode along
                // with the opposite of the current night-mode flag.
                UPApplication.switchDayNightMode(activity, !AppConfig.isNightMode(activity), new Intent(activity, activity.getClass()));
            } else if (mode == 5) {
                // Clears ConfigStore only, without touching user data or killing the process,
                // unlike item 0.
                ConfigStore.clear(activity);
                ToastUtil.makeText(activity, "清除成功，请杀死进程重启！", Toast.LENGTH_SHORT).show();
            } else if (mode == 6) {
                MarketNavigator.openOptionalList(activity, -1, null);
            } else if (mode == 7) {
                activity.showConfigXml();
            } else if (mode == 8) {
                activity.clearAllCaches();
            } else if (mode == 9) {
                activity.showConfigInputDialog();
            } else if (mode == 10) {
                AppRouter.openMainOperateList(activity);
            } else if (mode == 11) {
                AppRouter.openRegulatoryInfo(activity);
            }
        }
    }
}
