/*
 * Shows an optional title, a message and one or more buttons stacked vertically. newInstance
 * stores the texts and gives every button a grey default color. populateContent, run when the
 * dialog is created, puts the first label on the layout's dialog_button1 and appends a divider
 * plus a generated text button to the root LinearLayout for each further label. setItemColor can
 * change a button's color before or after that point.
 */
package lthj.exchangestock.trade.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

/**
 * 信息提示类对话框，可选的按钮数量为一或多个
 */
public class InfoDialog extends BaseDialog {
    private String title;
    private String message;
    private String[] items;
    private View.OnClickListener buttonListener;
    private View[] itemViews;
    private int[] itemColors;

    private InfoDialog(Context context) {
        super(context);
    }

    /**
     * 创建只有一个，默认位置和样式按钮的警告框，按钮点击后框即会取消，不需另加事件
     */
    public static InfoDialog newInstance(Context context, String message, String button) {
        // With no listener, the single button keeps the dialog as its listener, so a click cancels
        // it through BaseDialog.onClick.
        return newInstance(context, null, message, new String[]{button}, null);
    }

    public static InfoDialog newInstance(Context context, String title, String message, String[] buttons, View.OnClickListener buttonListeners) {
        InfoDialog dlg = new InfoDialog(context);
        dlg.title = title;
        dlg.message = message;
        dlg.items = buttons;
        dlg.buttonListener = buttonListeners;
        // For a null or empty button array, itemViews and itemColors stay null and populateContent
        // adds no buttons.
        if (buttons != null && buttons.length>0) {
            dlg.itemViews = new View[buttons.length];
            dlg.itemColors = new int[buttons.length];
            for (int i = 0; i < buttons.length; i++) {
                dlg.itemColors[i] = context.getResources().getColor(R.color.lthj_trade_color_font_grey_lite);
            }
        }
        return dlg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_info;
    }

    @Override
    protected void populateContent(View rootView) {
        if (title != null) {
            // The title view is only revealed when a title is given; otherwise it keeps the
            // layout's own visibility.
            TextView dialogTitie = (TextView) rootView.findViewById(R.id.dialog_title);
            dialogTitie.setText(title);
            dialogTitie.setVisibility(View.VISIBLE);
        }
        text1.setText(message);
        if (items != null && items.length>0) {
            ((TextView) button1).setText(items[0]);
            ((TextView) button1).setTextColor(itemColors[0]);
            itemViews[0] = button1;
            if (buttonListener != null) {
                // This replaces the dialog as the first button's listener, so that click no longer
                // cancels the dialog by itself.
                button1.setOnClickListener(buttonListener);
            }
            if (items.length > 1) {
                // Requires the dialog_info root to be a LinearLayout; each extra button is
                // appended after its existing children, preceded by a divider.
                LinearLayout ll = (LinearLayout) rootView;
                for (int i = 1; i < items.length; i++) {
                    View itemExtra = createDivider();
                    ll.addView(itemExtra);

                    // 创建按钮
                    itemViews[i] = createItemView(items[i], itemColors[i]);
                    // Button i gets the id of dialog_button1 plus i, so the third label gets
                    // dialog_button1 + 2, which lets a shared buttonListener tell the buttons
                    // apart.
                    itemViews[i].setId(R.id.dialog_button1 + i);
                    // Without a buttonListener the extra buttons get no click listener at all.
                    if (buttonListener != null) {
                        itemViews[i].setOnClickListener(buttonListener);
                    }
                    ll.addView(itemViews[i]);
                }
            }
        }
    }

    public void setItemColor(int index, int color) {
        // Out-of-range indices and calls on a dialog without buttons are ignored. Before
        // populateContent runs, itemViews holds only nulls, so just the stored color changes and
        // populateContent applies it when it builds the button.
        if (itemViews != null && index >= 0 && index < itemViews.length) {
            itemColors[index] = color;
            if (itemViews[index] != null) {
                ((TextView) itemViews[index]).setTextColor(color);
            }
        }
    }

    /**
     * 创建额外的按钮视图
     *
     * @return 按钮视图
     */
    protected View createItemView(String value, int color) {
        TextView btn = new TextView(context);
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btn.setGravity(Gravity.CENTER);
        btn.setText(value);

        // The size is in dp, and the padding below is 10dp on every side, converted by dp2px.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        btn.setTextColor(color);

        int padding = dp2px(10f);
        btn.setPadding(padding, padding, padding, padding);
        return btn;
    }

    /**
     * 按钮布局之间的连接视图，默认是分割线
     */
    protected View createDivider() {
        View line = new View(context);
        // One pixel high across the full width.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundResource(R.color.lthj_trade_color_line_divide);
        return line;
    }


}
