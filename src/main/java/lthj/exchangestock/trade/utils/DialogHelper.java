/*
 * Builds and shows the trading module's dialogs: text prompts with up to two buttons, a progress
 * dialog, a loading animation, a suitability list, a network-settings prompt, and popup windows
 * listing stock fields. Static fields keep the latest progress dialog, alert dialog and popup, so
 * each show call replaces the stored reference, and dismissDialogs or dismissDetailDialog close
 * only what is stored at that moment. Detail popups pass their map through filterNonEmpty, which
 * orders fields by a key array and drops empty values, and then bind the rows to a
 * SimpleMapAdapter. showDetailDialog also reads and clears the static detailType to pick which
 * rows show their value in red. Instance methods depend on the Context given to the constructor,
 * and showRevokeDialog casts it to an Activity.
 */
package lthj.exchangestock.trade.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.SimpleMapAdapter;
import lthj.exchangestock.trade.adapter.SuitMateAdapter;
import lthj.exchangestock.trade.config.SafetyTimeStore;
import lthj.exchangestock.trade.view.PopupDialog;

/**
 * 对话框工具类
 */
@SuppressWarnings("all")
public class DialogHelper {

    /**
     * Only progress dialog tracked here; showProgress dismisses a still-showing one before
     * replacing it, and dismissDialogs closes whatever is stored.
     */
    private static Dialog progressDialog;

    /**
     * Latest dialog from createDialog in any static show method. Each call overwrites it without
     * dismissing the one it held, so dismissDialogs and getAlertDialog only reach the newest.
     */
    private static AlertDialog alertDialog;
    /**
     * Popup shared by the detail, revoke and hold-stock methods. configureHoldStockButtons and
     * setupDetailList act on whatever it holds, so a popup must be created first.
     */
    private static PopupDialog popupDialog;
    /**
     * 明细弹窗的类型，决定哪些行的值高亮显示，使用后重置
     */
    public static String detailType = "";
    /**
     * Used by instance methods to build popups and adapters and to start the settings screen;
     * showRevokeDialog needs it to be an Activity.
     */
    private Context context;

    public DialogHelper(Context context) {
        try {
            this.context = context;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 根据 detailType 设置明细条目的颜色，设置后重置 detailType
     */
    public static void bindDetailItems(SimpleMapAdapter<Map<String, String>> adapter, Resources resources) {

        // Zero-based adapter row positions whose value text turns red, chosen by detailType; for
        // example "6" selects rows 1, 2 and 3. An empty or unmatched type leaves the list empty,
        // so every value stays black.
        ArrayList<Integer> highColors = new ArrayList<Integer>();
        if ("1".equals(detailType)) {
            highColors.add(1);
            highColors.add(2);
        }
        if ("2".equals(detailType)) {
            highColors.add(1);
        }
        if ("3".equals(detailType)) {
            highColors.add(0);
            highColors.add(1);
            highColors.add(2);
        }
        if ("4".equals(detailType)) {
            highColors.add(0);
        }
        if ("5".equals(detailType)) {

        }
        if ("6".equals(detailType)) {
            highColors.add(1);
            highColors.add(2);
            highColors.add(3);
        }
        if ("7".equals(detailType)) {
            highColors.add(1);
            highColors.add(2);
        }
        if ("8".equals(detailType)) {
            highColors.add(2);
            highColors.add(3);
        }
        if ("9".equals(detailType)) {
            highColors.add(3);
            highColors.add(4);
            highColors.add(5);
        }
        if ("10".equals(detailType)) {
            highColors.add(0);
            highColors.add(1);
        }
        if ("11".equals(detailType)) {
            highColors.add(0);
            highColors.add(1);
            highColors.add(2);
        }
        // One color map per adapter row: key always grey, value red only for listed rows. With
        // detailType "4" and three rows, row 0 gets a red value and rows 1 and 2 black.
        ArrayList<Map<Integer, Object>> data = new ArrayList<Map<Integer, Object>>();
        for (int j = 0; j < adapter.getCount(); j++) {
            Map<Integer, Object> itemMap = new HashMap<Integer, Object>();
            itemMap.put(R.id.dialog_detaile_item_key, TradeColors.greyFontColor);
            if (highColors.size() != 0 && highColors.contains(j)) {
                itemMap.put(R.id.dialog_detaile_item_value, TradeColors.redFontColor);
            } else {
                itemMap.put(R.id.dialog_detaile_item_value, TradeColors.blackFontColor);
            }
            data.add(itemMap);
        }
        adapter.getHelper().setTextColorRows(data);
        // Clearing here means the type applies to one bind only; a caller must set detailType just
        // before showDetailDialog reaches this method, or the rows fall back to black values.
        detailType = "";
    }

    /**
     * Keeps at most one tracked progress dialog. Any exception while inflating or showing is
     * logged and swallowed, so the caller gets no signal that nothing appeared.
     */
    public static void showProgress(Context ctx, String message) {
        try {
            // Dismissing the old dialog first stops it from being orphaned when the static
            // reference is overwritten below.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new Dialog(ctx, R.style.progress_dialog);
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View v = inflater.inflate(R.layout.dialog_progress, null);
            TextView tv = (TextView) v.findViewById(R.id.dialog_progress_prompt);
            tv.setText(message);
            progressDialog.setContentView(v);
            // Not cancelable, so the back key and outside touches are ignored; it stays until
            // dismissDialogs runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Shows a centered text dialog whose title, body and buttons are filled from the arguments and
     * stored as the shared alertDialog. Empty button texts hide those buttons.
     */
    public static void showTextDialog(Context ctx, String titleStr,
                                      String bodyStr, String leftText, String rightText,
                                      View.OnClickListener leftListener, View.OnClickListener rightListener,
                                      DialogInterface.OnDismissListener dismissListener) {
        try {
            // The dialog is shown before its window content is replaced, because AlertDialog
            // builds its own layout during the first show; content set earlier would be
            // overwritten by that layout.
            alertDialog = createDialog(ctx);
            alertDialog.show();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View dialogView = inflater.inflate(R.layout.dialog_textview, null);
            TextView title = (TextView) dialogView
                    .findViewById(R.id.dialog_textview_titleTV);
            TextView body = (TextView) dialogView
                    .findViewById(R.id.dialog_textview_contentTV);
            LinearLayout llayoutBtns = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_textview_btnlayout);
            Button leftBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnLeft);
            Button rightBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnRight);
            View line = dialogView.findViewById(R.id.dialog_textview_btnline);
            // A null or empty title removes the title view from the layout rather than leaving a
            // blank line.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            } else {
                title.setVisibility(View.GONE);
            }
            // A null bodyStr throws at the length check further down; that is logged, and the
            // dialog already shown keeps its default content.
            body.setText(StringUtils.toHalfWidth(bodyStr));
            // Hiding either button also hides the divider, so a single visible button has no
            // separator beside it.
            if (TextUtils.isEmpty(leftText)) {
                line.setVisibility(View.GONE);
                leftBtn.setVisibility(View.GONE);
            } else {
                leftBtn.setText(leftText);
            }
            if (TextUtils.isEmpty(rightText)) {
                line.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setText(rightText);
            }
            // With both texts empty the whole button row goes, leaving a message-only dialog that
            // can still be closed with the back key or dismissDialogs.
            if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
                llayoutBtns.setVisibility(View.GONE);
            }
            if (leftListener == null) {
                leftListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialogs();
                    }
                };
            }
            if (rightListener == null) {
                rightListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialogs();
                    }
                };
            }
            // Either listener, when null, defaults to dismissing the shared progress and alert
            // dialogs.
            leftBtn.setOnClickListener(leftListener);
            rightBtn.setOnClickListener(rightListener);
            // Set only for a non-null listener; it then fires on every dismissal, including ones
            // made through dismissDialogs.
            if (dismissListener != null)
                alertDialog.setOnDismissListener(dismissListener);
            Window w = alertDialog.getWindow();
            android.view.WindowManager.LayoutParams lp = w.getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f; // 设置黑暗度
            lp.gravity = Gravity.CENTER;
            // Width is seven eighths of the stored screen width, multiplied before dividing: 1080
            // * 7 / 8 = 945.
            lp.width = SafetyTimeStore.getInstance().screenWidth * 7 / 8;
            // Bodies up to 240 characters wrap their height. Longer ones get a fixed half height,
            // divided first: 1925 / 8 = 240, then * 4 = 960, so up to 7 pixels of remainder are
            // dropped.
            if (bodyStr.length() <= 240) {
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = SafetyTimeStore.getInstance().screenHeight / 8 * 4;
            }

            w.setContentView(dialogView);
            w.setAttributes(lp);
            alertDialog.show();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Same dialog as showTextDialog, except that isCanCancel false blocks keys, and long bodies
     * are sized from displayHeight instead of screenHeight.
     */
    public static void showTextDialogWithKeyControl(Context ctx,
                                                    String titleStr, String bodyStr, String leftText,
                                                    String rightText, View.OnClickListener leftListener,
                                                    View.OnClickListener rightListener, DialogInterface.OnDismissListener dismissListener,
                                                    boolean isCanCancel) {
        try {
            alertDialog = createDialog(ctx);
            alertDialog.show();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View dialogView = inflater.inflate(R.layout.dialog_textview, null);
            TextView title = (TextView) dialogView
                    .findViewById(R.id.dialog_textview_titleTV);
            TextView body = (TextView) dialogView
                    .findViewById(R.id.dialog_textview_contentTV);
            LinearLayout llayoutBtns = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_textview_btnlayout);
            Button leftBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnLeft);
            Button rightBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnRight);
            View line = dialogView.findViewById(R.id.dialog_textview_btnline);
            if (!TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            } else {
                title.setVisibility(View.GONE);
            }
            body.setText(StringUtils.toHalfWidth(bodyStr));
            if (TextUtils.isEmpty(leftText)) {
                line.setVisibility(View.GONE);
                leftBtn.setVisibility(View.GONE);
            } else {
                leftBtn.setText(leftText);
            }
            if (TextUtils.isEmpty(rightText)) {
                line.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setText(rightText);
            }
            if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
                llayoutBtns.setVisibility(View.GONE);
            }
            if (leftListener == null) {
                leftListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialogs();
                    }
                };
            }
            if (rightListener == null) {
                rightListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialogs();
                    }
                };
            }
            leftBtn.setOnClickListener(leftListener);
            rightBtn.setOnClickListener(rightListener);
            if (dismissListener != null)
                alertDialog.setOnDismissListener(dismissListener);

            // The key listener returns true for every key, including back. Together with outside
            // touches disabled in createDialog, only the buttons or dismissDialogs can then close
            // the dialog.
            if (!isCanCancel) {
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
            }

            Window w = alertDialog.getWindow();
            android.view.WindowManager.LayoutParams lp = w.getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f; // 设置黑暗度
            lp.gravity = Gravity.CENTER;
            lp.width = SafetyTimeStore.getInstance().screenWidth * 7 / 8;
            if (bodyStr.length() <= 240) {
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            } else {
                // Long-body height is half of displayHeight, divided before multiplying; for
                // example 1800 / 8 * 4 = 900.
                lp.height = SafetyTimeStore.getInstance().displayHeight / 8 * 4;
            }

            w.setContentView(dialogView);
            w.setAttributes(lp);
            alertDialog.show();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 创建Dialog，点击外部不可取消
     * return:AlertDialog
     */
    public static AlertDialog createDialog(Context ctx) {
        // Creates the dialog without showing it. Outside touches do not cancel it, but the back
        // key still does unless a key listener is added.
        AlertDialog dlgAlert = new AlertDialog.Builder(ctx).create();
        dlgAlert.setCanceledOnTouchOutside(false);
        return dlgAlert;
    }

    /**
     * 显示网络错误对话框
     * <p>
     * param:
     * context
     * msg 错误信息
     * listener 对话框关闭监听器
     */
    public void showNetError(Context context, String msg, DialogInterface.OnDismissListener listener) {
        // The prompt shown does not depend on msg's text. A null msg throws before the prompt is
        // reached, and that is only logged.
        try {
            if (msg.contains("NetErrorPrompt")) {
                msg.replace("NetErrorPrompt", "");
            }
            showNetworkSettingsPrompt(listener);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 显示自定义布局的toast,居中显示,x,y轴偏移为0
     *
     * @param context
     * @param text 显示的文字
     */
    public static void showToast(Context context, String text) {
        //创建toast
        Toast toast = new Toast(context);
        //获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.toast_view, null);
        //获取TextView 对象
        TextView textView = (TextView) layout.findViewById(R.id.toast_tv_id);
        //给TextView 设置文字
        textView.setText(text);
        //设置View
        toast.setView(layout);
        //设置 toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        //设置显示时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //显示toast
        toast.show();
    }

    /**
     * 显示开启网络设置提示对话框
     *
     * @param listener 对话框关闭监听器
     */
    private void showNetworkSettingsPrompt(DialogInterface.OnDismissListener listener) {
        // The guard checks the shared popup, not alertDialog, so the prompt is skipped only while
        // a detail popup is showing.
        if (!(popupDialog != null && popupDialog.isShowing())) {
            View.OnClickListener closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissDialogs();
                }
            };
            View.OnClickListener settingsListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissDialogs();
                    // Both buttons first call dismissDialogs, which closes the alert this prompt
                    // stored; this one then opens the system settings screen through the helper's
                    // stored context.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                }
            };
            // Fixed Chinese title, body and button texts. The body is far over 240 characters, so
            // showTextDialog gives it the fixed half-screen height.
            String title = "提示";
            String body = "您的设备未开启移动网络或WiFi网络。\n" + // 提示对话内容
                    "如需要连接到互联网，请参考以下几点:\n" +
                    "    检查手机中的Wi-Fi设置，查看是否有可接入的Wi-Fi信号。\n" +
                    "    检查手机是否已接入移动网络，并且手机没有被停机\n" +
                    "如果您已接入Wi-Fi网络。\n" +
                    "    请检查您所连接的Wi-Fi热点是否已接入互联网，或该热点是否已允许您的设备访问互联网。";
            String closeText = "我知道了";
            String settingsText = "去设置";

            // The left button shows closeText and only dismisses. The right button shows
            // settingsText and opens the system settings screen through this helper's stored
            // context.
            showTextDialog(context, title, body, closeText, settingsText, closeListener, settingsListener,
                    listener);
        }
    }

    public void ignoreMessage(Context context, String msg) {
    }


    /**
     * 隐藏股票明细窗口
     */
    public void dismissDetailDialog() {
        // Only dismisses; the reference stays, so later isShowing checks see the closed instance.
        try {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 根据Map查询出的数据 转换成 默认弹窗需要的集合数据格式，供PopupDialog 中的SimpleMapAdapter使用
     *
     * @param pBuyStr           速买按钮上的文字
     * @param pSellStr          卖按钮上的文字
     * @param popTitleStr       弹窗的标题
     * @param fields            转换的Map数据
     * @param keys              需要显示的字段
     * @param isShowFastButtons 是否显示 买和卖
     * @param popSellListener   速卖按钮的事件回调
     * @param popBuyListener    速买按钮的事件回调
     */
    public void showHoldStockDetail(String pBuyStr,
                                    String pSellStr,
                                    String popTitleStr,
                                    Map<String, String> fields,
                                    String[] keys,
                                    boolean isShowFastButtons,
                                    View.OnClickListener popSellListener,
                                    View.OnClickListener popBuyListener) {
        // Steps run in a fixed order. The popup is created first because configureHoldStockButtons
        // and setupDetailList both read the static popupDialog. The size is chosen after the list
        // is bound. There is no already-showing guard, so a second call replaces the stored popup.
        try {
            ArrayList<Map<String, String>> data = filterNonEmpty(fields, keys);

            popupDialog = new PopupDialog(
                    context,
                    R.layout.xct_lthj_layout_myassets_holdstocks_detailinfo,
                    new String[]{popTitleStr},
                    new int[]{R.id.xct_lthj_id_myassets_holdstocks_detailinfo_title_tview}
            );

            Resources resources = AppContext.getContext().getResources();
            // Transfer text is empty and isShowTransferred false, so the transfer button keeps its
            // layout state; its listener defaults to a dismiss.
            configureHoldStockButtons(pBuyStr, pSellStr, "", isShowFastButtons, false, resources,
                    popSellListener, popBuyListener, null);
            setupDetailList(data, resources);
            // More than three filtered rows selects showDefault, otherwise showDefaultSized; with
            // four rows showDefault is used, and with three showDefaultSized.
            if (data.size() > 3)
                popupDialog.showDefault();
            else {
                popupDialog.showDefaultSized();
            }
            popupDialog.setAnimationStyle(R.style.xct_lthj_style_myassets_PeiDialogAnim);
            popupDialog.showAtMargins();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 根据已经转换好的数据，更新配置或者刷新数据
     *
     * @param data      根据Maps经过筛选转换过滤等操作之后的集合
     * @param resources
     */
    public void setupDetailList(ArrayList<Map<String, String>> data, Resources resources) {
        // Needs a current popupDialog whose layout contains this list id. Rows come from
        // filterNonEmpty maps keyed "key" and "value".
        ListView lvStock = popupDialog.findListView(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_llayout_lview);
        SimpleMapAdapter<Map<String, String>> adapter = new SimpleMapAdapter<Map<String, String>>(context,
                data,
                R.layout.xct_lthj_layout_myassets_query_detailinfo_lview_item,
                new String[]{"key", "value"},
                new int[]{R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key,
                        R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_value});
        // Same colors for every row (grey key, black value), unlike bindDetailItems, which colors
        // rows by position.
        Map<Integer, Object> itemDataMap = new HashMap<>();
        itemDataMap.put(R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_key, TradeColors.greyFontColor);
        itemDataMap.put(R.id.xct_lthj_id_myassets_query_detailinfo_lview_item_value, TradeColors.blackFontColor);
        adapter.getHelper().setTextColors(itemDataMap);
        lvStock.setAdapter(adapter);
    }

    /**
     * 显示配置默认弹窗中的买和卖 按钮
     *
     * @param pBuyStr           买按钮的文字
     * @param pSellStr          卖按钮的文字
     * @param pTransferredStr   转入这股按钮的文字
     * @param isShowFastButtons 是否显示快速 买按钮和卖按钮
     * @param isShowTransferred 是否显示转入这股按钮
     * @param resources
     * @param popSellListener   速卖按钮的事件回调
     * @param popBuyListener    速买按钮的事件回调
     * @param pTransferListener 转入这股按钮的回调
     */
    public void configureHoldStockButtons(final String pBuyStr,
                                          final String pSellStr,
                                          final String pTransferredStr,
                                          final boolean isShowFastButtons,
                                          final boolean isShowTransferred,
                                          Resources resources,
                                          View.OnClickListener popSellListener,
                                          View.OnClickListener popBuyListener,
                                          View.OnClickListener pTransferListener) {
        // 首先判断是否需要设置事件回调函数返回，如果没有则默认点击事件给取消
        if (popSellListener == null) {
            // Fallback listeners read the static popupDialog at click time, so a click dismisses
            // whichever popup is stored then, not necessarily the one they were attached to.
            popSellListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            };
        }
        if (popBuyListener == null) {
            popBuyListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            };
        }
        if (pTransferListener == null) {
            pTransferListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            };
        }
        // All button and line lookups below run against the current popup's content view, so its
        // layout must contain these ids.
        View view = popupDialog.getContentView();

        Map<Integer, Object> data = new HashMap<Integer, Object>();
        // 如果不显示买卖按钮，则隐藏下面的边线

        View lyButtons = view.findViewById(R.id.xct_lthj_dialog_line_bottom_one);
        // The bottom line is hidden when the fast buttons are off and otherwise keeps its layout
        // visibility.
        if (!isShowFastButtons) {
            lyButtons.setVisibility(View.GONE);
        }
        // 绑定颜色数据
        popupDialog.getHelper().setTextColors(data);

        Button btnBuy = (Button) view.findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastbuy);
        btnBuy.setText(pBuyStr);
        Button btnSell = (Button) view.findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_fastsell);
        btnSell.setText(pSellStr);
        View viewLine = view.findViewById(R.id.xct_lthj_dialog_line_middle_line);
        // The transfer button is changed only when requested; otherwise its visibility and
        // listener stay as the layout defines them.
        if (isShowTransferred) {
            Button btnTransferred = (Button) view
                    .findViewById(R.id.xct_lthj_id_myassets_holdstocks_detailinfo_btn_transferred);
            btnTransferred.setText(pTransferredStr);
            btnTransferred.setVisibility(View.VISIBLE);
            btnTransferred.setOnClickListener(pTransferListener);

        }
        // Turning the fast buttons off hides buy, sell and the middle divider together; when they
        // are on, each gets its listener or the dismiss fallback.
        if (isShowFastButtons) {
            btnBuy.setVisibility(View.VISIBLE);
            btnSell.setVisibility(View.VISIBLE);
            btnBuy.setOnClickListener(popBuyListener);
            btnSell.setOnClickListener(popSellListener);
        } else {
            btnBuy.setVisibility(View.GONE);
            btnSell.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示Lthj定制的股票详情
     *
     * @param titleStr     标题
     * @param fields       数据
     * @param keys         顺序key
     * @param stockNameStr 展示的股票名称
     * @param cancelText   左侧按钮的文本
     * @param yesText      右侧按钮的文本
     * @param isButtonHide 是否显示底部按钮
     * @param closeListen  未使用
     * @param yesListen    确定按钮点击事件监听器
     */
    public void showDetailDialog(String titleStr, Map<String, String> fields,
                                 String[] keys, String stockNameStr, String cancelText, String yesText,
                                 boolean isButtonHide, View.OnClickListener closeListen,
                                 View.OnClickListener yesListen) {
        // Any exception from here on is logged and the popup may be left partly built; detailType
        // is cleared only if bindDetailItems was reached.
        try {


            // 弹窗正在显示时不重复弹出
            if (popupDialog != null && popupDialog.getMaskWindow().isShowing()) {
                // Returning here skips bindDetailItems, so a detailType set for this call stays
                // and applies to the next detail dialog.
                return;
            }

            // Keys order the rows; missing keys and empty values are dropped before anything is
            // displayed.
            ArrayList<Map<String, String>> data = filterNonEmpty(fields, keys);

            popupDialog = new PopupDialog(context, R.layout.dialog_detaile);
            View view = popupDialog.getContentView();
            final TitleLayout titleLayout = (TitleLayout) view.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);

            titleLayout.setTitleText(titleStr);
            final TextView mStockNameTextTv =
                    (TextView) view.findViewById(R.id.dialog_detaile_stockCodeName);
            // Every "null" substring is removed before comparing with a single space; for example
            // "null null" becomes " " and hides the name view.
            if (stockNameStr == null || " ".equals(stockNameStr.replaceAll("null", ""))) {
                mStockNameTextTv.setVisibility(View.GONE);
            } else {
                mStockNameTextTv.setText(stockNameStr);
                mStockNameTextTv.setVisibility(View.VISIBLE);
            }
            ListView lvStock = (ListView) view.findViewById(R.id.dialog_detaile_listview);
            LinearLayout bottomBtns = (LinearLayout) view.findViewById(R.id.dialog_detaile_btnlayout);
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.dialog_detaile_scroll);
            // Despite its name, isButtonHide true shows the bottom buttons: cancel closes through
            // dismissDetailDialog and yes runs yesListen. When false, the buttons are hidden and
            // the title's left image closes the popup instead.
            if (isButtonHide) {
                bottomBtns.setVisibility(View.VISIBLE);
                Button btnCancel = (Button) view.findViewById(R.id.dialog_detaile_btn1);
                btnCancel.setText(cancelText);
                Button btnYes = (Button) view.findViewById(R.id.dialog_detaile_btn2);
                btnYes.setText(yesText);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDetailDialog();
                    }
                });
                btnYes.setOnClickListener(yesListen);
            } else {
                bottomBtns.setVisibility(View.GONE);
                titleLayout.setLeftImage(R.drawable.title_close,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dismissDetailDialog();
                            }
                        }
                );
            }
            SimpleMapAdapter<Map<String, String>> adapter = new SimpleMapAdapter<Map<String, String>>(context,
                    data, R.layout.dialog_detaile_item, new String[]{"key", "value"}, new int[]{
                    R.id.dialog_detaile_item_key, R.id.dialog_detaile_item_value});
            // Consumes and clears detailType, coloring values red by row position.
            bindDetailItems(adapter, AppContext.getContext().getResources());
            lvStock.setAdapter(adapter);
            // 计算ListView条目所占用的高度
            int totalHeight = 0;
            int totalCount = adapter.getCount();
            int addHeight = 0;
            // Each row is measured with unspecified specs and the heights are summed. addHeight
            // keeps the last row's height as the per-row unit used below; with no rows both stay
            // 0.
            for (int i = 0; i < totalCount; i++) {
                View listItem = adapter.getView(i, null, lvStock);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                addHeight = listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = lvStock.getLayoutParams();
            // The list is sized to all rows plus one divider per row so the surrounding ScrollView
            // does the scrolling. Eight 60 px rows with 1 px dividers give 480 + 8 = 488.
            params.height = totalHeight + (lvStock.getDividerHeight() * (lvStock.getCount()));
            // 需要滚动条滚到初始位置
            scrollView.smoothScrollTo(0, 0);

            titleLayout.measure(0, 0);

            // Header height counts the title plus the stock name line when it is visible.
            int titleHeight = titleLayout.getMeasuredHeight();
            if (mStockNameTextTv.getVisibility() == View.VISIBLE) {
                mStockNameTextTv.measure(0, 0);
                int h = mStockNameTextTv.getMeasuredHeight();
                titleHeight += h;
            }

            // Popup height is based on six rows, whatever the actual row count. With 60 px rows, 1
            // px dividers and a 100 px header, that gives 360 + 6 + 100 = 466.
            int mystockHeight = addHeight * 6 + lvStock.getDividerHeight() * (6);
            if (isButtonHide) {
                bottomBtns.measure(0, 0);
                int bottomHeight = bottomBtns.getMeasuredHeight();
                // With buttons the body shrinks to 5.25 rows and five dividers plus the button
                // row, then is truncated to int: 80 + 315 + 5 + 100 = 500.
                mystockHeight = (int) (bottomHeight + addHeight * 5.25 + lvStock.getDividerHeight() * (5) + titleHeight);
            } else {
                mystockHeight = mystockHeight + titleHeight;
            }
            popupDialog.showAnimated(mystockHeight);
            popupDialog.showAtOffset(0, 0);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 简单过滤空字段
     * <p>
     * 收集特定Map中的字段，并按照给出的keys顺序返回(去除空值或无效key)
     *
     * @param data 数据
     * @param keys 收集的key
     * @return 新的集合
     */
    private static ArrayList<Map<String, String>> filterNonEmpty(Map<String, String> data, String[] keys) {
        // Output follows the key array's order, not map iteration. Keys {"a","b","c"} with map
        // {c:"3", a:"1", b:""} give [{a,1},{c,3}]. Null data or keys throw, and the callers' try
        // blocks log that.
        int i;
        ArrayList<Map<String, String>> values = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = data.entrySet();
        int length = keys.length;
        // One slot per key index; slots left null (key absent, empty key or empty value) are
        // skipped when collecting.
        Object[] filters = new Object[length];
        for (Map.Entry<String, String> entry : entrySet) {
            for (i = 0; i < length; i++) {
                // 丢弃无效key
                if (!TextUtils.isEmpty(keys[i]) && keys[i].equals(entry.getKey())) {
                    // 丢弃空值
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        Map<String, String> newEntry = new HashMap<>();
                        newEntry.put("key", entry.getKey());
                        newEntry.put("value", entry.getValue());
                        // 更新过滤
                        filters[i] = newEntry;
                    }
                    // The inner search stops at the first matching key index, even when the value
                    // was empty, so a duplicate later in the array never receives that entry.
                    break;
                }
            }
        }
        // 收集不为空的Map
        for (i = 0, length = filters.length; i < length; i++) {
            if (filters[i] != null) {
                //noinspection unchecked
                values.add((HashMap<String, String>) filters[i]);
            }
        }
        return values;
    }


    /**
     * Closes the stored progress and alert dialogs but not the popup, and keeps both references.
     * Default button listeners across the class call this.
     */
    public static void dismissDialogs() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 显示股票明细窗口(Lthj定制)
     */
    public void showRevokeDialog(String titleStr, Map<String, String> fields,
                                 String[] keys, String stockNameStr, View.OnClickListener yesCancelListen,
                                 View.OnClickListener yesListen) {
        // Same already-showing guard as showDetailDialog, but it never calls bindDetailItems, so
        // detailType is left untouched and the rows use the adapter's default colors.
        try {
            // 弹窗正在显示时不重复弹出
            if (popupDialog != null && popupDialog.getMaskWindow().isShowing()) {
                return;
            }

            ArrayList<Map<String, String>> data = filterNonEmpty(fields, keys);

            popupDialog = new PopupDialog(context,
                    R.layout.dialog_revoke_detaile);
            View view = popupDialog.getContentView();
            final TitleLayout titleLayout = (TitleLayout) view.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
            titleLayout.setTitleText(titleStr);
            ((TextView) view.findViewById(R.id.dialog_revoke_stockCodeName))
                    .setText(stockNameStr);
            ListView lvStock = (ListView) view
                    .findViewById(R.id.dialog_revoke_listview);
            Button btnYes = (Button) view.findViewById(R.id.dialog_revoke_btn_Yes);
            Button btnYesAnEntrust = (Button) view.findViewById(R.id.dialog_revoke_btn_YesAnEntrust);
            Button btnNo = (Button) view.findViewById(R.id.dialog_revoke_btn_No);
            btnYes.setOnClickListener(yesCancelListen);
            btnYesAnEntrust.setOnClickListener(yesListen);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDetailDialog();
                }
            });

            // Row maps come from filterNonEmpty. The yes buttons get the given listeners as-is, so
            // a null one gives no click action and no dismissal.
            lvStock.setAdapter(new SimpleMapAdapter<Map<String, String>>(context,
                    data, R.layout.dialog_detaile_item, new String[]{"key", "value"},
                    new int[]{R.id.dialog_detaile_item_key,
                            R.id.dialog_detaile_item_value}));


            // Casting to Activity throws for a non-Activity context; the exception is logged after
            // popupDialog has already been replaced, and no popup is shown.
            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible display frame is used as the vertical offset so the popup
            // starts below the status bar area.
            int statusBarHeight = frame.top;

            // Passes the WRAP_CONTENT constant rather than a measured height like showDetailDialog
            // does.
            int mystockHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            popupDialog.showAnimated(mystockHeight);
            popupDialog.showAtOffset(0, statusBarHeight);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }

    /**
     * 显示等待动画
     *
     * @param context
     */
    public static void showLoadingDialog(Context context) {
        // Uses the alertDialog slot, so dismissDialogs stops it, but a later static show call
        // overwrites the reference. Back can still cancel it because createDialog only blocks
        // outside touches.
        try {
            alertDialog = createDialog(context);
            alertDialog.show();
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.xct_lthj_layout_dialog_progressbar, null);
            ImageView view = (ImageView) dialogView.findViewById(R.id.pg);
            // The image's drawable must be an AnimationDrawable; any other drawable throws here,
            // which is logged while the already-shown dialog stays up.
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
            animationDrawable.start();
            Window w = alertDialog.getWindow();
            android.view.WindowManager.LayoutParams lp = w.getAttributes();
            lp.alpha = 1.0f;
            // Zero dim leaves the screen behind undarkened. No width is set, and the content is
            // swapped without a second show.
            lp.dimAmount = 0.0f; // 设置黑暗度
            lp.gravity = Gravity.CENTER;
            w.setAttributes(lp);
            w.setContentView(dialogView);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }


    /**
     * Lists suitability rows, each a string array handed to SuitMateAdapter. The dialog is stored
     * as alertDialog and always wraps its height.
     */
    public static void showSuitMateDialog(Context ctx, List<String[]> suitMateInfo) {
        try {
            alertDialog = createDialog(ctx);
            alertDialog.show();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View dialogView = inflater.inflate(R.layout.dialog_suitmate_view, null);
            ListView lvStock = (ListView) dialogView
                    .findViewById(R.id.dialog_detaile_listview);
            lvStock.setAdapter(new SuitMateAdapter(suitMateInfo, ctx));

            // The close button reuses the text dialog's right-button id and only calls
            // dismissDialogs.
            Button closeBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnRight);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.dismissDialogs();
                }
            });


            Window w = alertDialog.getWindow();
            android.view.WindowManager.LayoutParams lp = w.getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f; // 设置黑暗度
            lp.gravity = Gravity.CENTER;
            lp.width = SafetyTimeStore.getInstance().screenWidth * 7 / 8;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

            w.setContentView(dialogView);
            w.setAttributes(lp);
            alertDialog.show();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Text dialog that can require a checkbox before the left button works; the other rules match
     * showTextDialog, except long bodies take three quarters of displayHeight.
     */
    public static void showCheckableTextDialog(final Context ctx, String titleStr,
                                               String bodyStr, String leftText, String rightText,
                                               View.OnClickListener leftListener, View.OnClickListener rightListener,
                                               DialogInterface.OnDismissListener dismissListener, boolean isCheckable) {
        try {
            alertDialog = createDialog(ctx);
            alertDialog.show();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            View dialogView = inflater.inflate(R.layout.dialog_textview, null);
            TextView title = (TextView) dialogView
                    .findViewById(R.id.dialog_textview_titleTV);

            TextView body = (TextView) dialogView
                    .findViewById(R.id.dialog_textview_contentTV);

            // The title divider is shown unconditionally, even when the title itself is hidden
            // below.
            dialogView.findViewById(R.id.title_line).setVisibility(View.VISIBLE);

            LinearLayout llayoutBtns = (LinearLayout) dialogView
                    .findViewById(R.id.dialog_textview_btnlayout);

            final CheckBox checkBox = (CheckBox) dialogView
                    .findViewById(R.id.read);
            final Button leftBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnLeft);
            Button rightBtn = (Button) dialogView
                    .findViewById(R.id.dialog_textview_btnRight);
            body.setTextColor(ctx.getResources().getColor(R.color.lthj_trade_color_font_grey));
            // Only when isCheckable is the checkbox's parent row shown and the left button's
            // enabled state and color tied to the checkbox.
            if (isCheckable) {
                ((View) checkBox.getParent()).setVisibility(View.VISIBLE);

                // The start state is disabled with grey text. Each checkbox click reads isChecked
                // and sets both enabled and color to match, accent when checked.
                leftBtn.setEnabled(false);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leftBtn.setEnabled(checkBox.isChecked());
                        if (checkBox.isChecked()) {
                            leftBtn.setTextColor(ctx.getResources().getColor(R.color.lthj_trade_color_button_font_accent));
                        } else {
                            leftBtn.setTextColor(ctx.getResources().getColor(R.color.lthj_trade_color_font_grey));
                        }
                    }
                });
                leftBtn.setTextColor(ctx.getResources().getColor(R.color.lthj_trade_color_font_grey));
            }
            View line = dialogView.findViewById(R.id.dialog_textview_btnline);
            if (!TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            } else {
                title.setVisibility(View.GONE);
            }
            body.setText(StringUtils.toHalfWidth(bodyStr));
            if (TextUtils.isEmpty(leftText)) {
                line.setVisibility(View.GONE);
                leftBtn.setVisibility(View.GONE);
            } else {
                leftBtn.setText(leftText);
            }
            if (TextUtils.isEmpty(rightText)) {
                line.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
            } else {
                rightBtn.setText(rightText);
            }
            // With at most one button, the body text is centered.
            if (TextUtils.isEmpty(rightText) || TextUtils.isEmpty(leftText)) {
                body.setGravity(Gravity.CENTER);
            }
            if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
                llayoutBtns.setVisibility(View.GONE);
            }
            if (leftListener == null) {
                leftListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialogs();
                    }
                };
            }
            if (rightListener == null) {
                rightListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismissDialogs();
                    }
                };
            }
            leftBtn.setOnClickListener(leftListener);
            rightBtn.setOnClickListener(rightListener);
            if (dismissListener != null)
                alertDialog.setOnDismissListener(dismissListener);
            Window w = alertDialog.getWindow();
            android.view.WindowManager.LayoutParams lp = w.getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f; // 设置黑暗度
            lp.gravity = Gravity.CENTER;
            lp.width = SafetyTimeStore.getInstance().screenWidth * 7 / 8;
            if (bodyStr.length() <= 240) {
                lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            } else {

                // Multiplies before dividing: 1920 * 6 / 8 = 1440, three quarters of
                // displayHeight.
                lp.height = SafetyTimeStore.getInstance().displayHeight * 6 / 8;
            }

            w.setContentView(dialogView);
            w.setAttributes(lp);
            alertDialog.show();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Returns the last stored alert, which may already be dismissed or be null before any static
     * show call.
     */
    public static AlertDialog getAlertDialog() {
        return alertDialog;
    }

    //屏蔽系统搜索按键
    public DialogInterface.OnKeyListener menuKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes only the search key; returning false for all other keys leaves back and the
            // rest to normal dialog handling.
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return false;
        }
    };
}
