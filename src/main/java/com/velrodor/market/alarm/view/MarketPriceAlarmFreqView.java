/*
 * Shows the current alarm frequency code as text and lets the user change it through a choice
 * dialog, with a second dialog explaining the options. One OnClickListener serves the row, the
 * about button and the buttons inside both dialogs, and tells them apart by view id. Both dialogs
 * are built on first use and then reused, and the chosen code is read back with getExpire.
 * Exceptions thrown while showing or dismissing a dialog are caught and ignored.
 */
package com.velrodor.market.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.market.R;

/**
 * 预警频率View
 */
public class MarketPriceAlarmFreqView extends FrameLayout implements View.OnClickListener {
    private TextView explainText;

    private int expire = 0; //预警频率 1：仅限一次、0：每天一次、3：无限次
    private Dialog settingDialog;
    private Dialog explainDialog;
    public MarketPriceAlarmFreqView(Context context) {
        this(context, null);
    }

    public MarketPriceAlarmFreqView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmFreqView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_freq_view, this);
        findViewById(R.id.up_market_price_alarm_freq_layout).setOnClickListener(this);
        findViewById(R.id.up_market_alarm_freq_about).setOnClickListener(this);
        explainText = (TextView) findViewById(R.id.up_market_alarm_frequency_explain);
    }

    public int getExpire() {
        return expire;
    }

    /**
     * Stores the code as given but shows the daily text for any code other than 1 or 3, so
     * setExpire(2) keeps 2 while the label reads as daily.
     */
    public void setExpire(int expire) {
        this.expire = expire;

        int explainId;
        if(expire == 1) {
            explainId = R.string.up_market_price_alarm_frequency_one;
        } else if (expire == 0){
            explainId = R.string.up_market_price_alarm_frequency_day;
        } else if (expire == 3) {
            explainId = R.string.up_market_price_alarm_frequency_always;
        } else {
            explainId = R.string.up_market_price_alarm_frequency_day;
        }
        explainText.setText(explainId);
    }

    @Override
    public void onClick(View v) {
        // The choice rows carry their code in the view tag set in showSettingDialog. The explain
        // dialog reuses the same text ids but gets no click listener on them, so only the choice
        // dialog's rows reach these branches.
        int id = v.getId();
        if( id == R.id.up_market_price_alarm_freq_layout){
            showSettingDialog();
        } else if (id == R.id.up_market_price_alarm_freq_cancel_button) {
            dismissSettingDialog();
        } else if( id == R.id.up_market_price_alarm_freq_button){
            dismissExplainDialog();
        } else if( id == R.id.up_market_alarm_freq_about){
            showExplainDialog();
        } else if( id == R.id.up_market_price_alarm_freq_text1){
            setExpire((Integer)v.getTag());
            dismissSettingDialog();
        } else if( id == R.id.up_market_price_alarm_freq_text2){
            setExpire((Integer)v.getTag());
            dismissSettingDialog();
        } else if( id == R.id.up_market_price_alarm_freq_text3){
            setExpire((Integer)v.getTag());
            dismissSettingDialog();
        }
    }

    /**
     * Returns without building anything when there is no context. The dialog is created on the
     * first call only, and later calls reuse the same views and listeners.
     */
    private void showSettingDialog() {
        final Context context = getContext();
        if(context == null){
            return;
        }
        if(settingDialog == null){
            settingDialog = new Dialog(context, R.style.UPCommonDialogStyle);
            View dialogLayout = View.inflate(context, R.layout.up_market_price_alarm_freq_setting_dialog_layout, null);

            TextView textView1 = (TextView) dialogLayout.findViewById(R.id.up_market_price_alarm_freq_text1);
            TextView textView2 = (TextView) dialogLayout.findViewById(R.id.up_market_price_alarm_freq_text2);
            TextView textView3 = (TextView) dialogLayout.findViewById(R.id.up_market_price_alarm_freq_text3);
            textView1.setText(R.string.up_market_price_alarm_frequency_one);
            // The tags are the codes setExpire receives when a row is clicked: 1, 0 and 3 in row
            // order.
            textView1.setTag(Integer.valueOf(1));
            textView2.setText(R.string.up_market_price_alarm_frequency_day);
            textView2.setTag(Integer.valueOf(0));
            textView3.setText(R.string.up_market_price_alarm_frequency_always);
            textView3.setTag(Integer.valueOf(3));
            textView1.setOnClickListener(this);
            textView2.setOnClickListener(this);
            textView3.setOnClickListener(this);



            View cancelBtn = dialogLayout.findViewById(R.id.up_market_price_alarm_freq_cancel_button);
            cancelBtn.setOnClickListener(this);

            settingDialog.setContentView(dialogLayout);
        }

        // A failed show is swallowed, leaving no dialog and no error.
        try{
            settingDialog.show();
        }catch (Exception e){
        }

    }

    public void showExplainDialog() {
        final Context context = getContext();
        if( context == null ){
            return;
        }
        if( explainDialog == null ){
            explainDialog = new Dialog(context, R.style.UPCommonDialogStyle);
            View dialogLayout = View.inflate(context, R.layout.up_market_price_alarm_freq_dialog_layout, null);

            TextView textView1 = (TextView) dialogLayout.findViewById(R.id.up_market_price_alarm_freq_text1);
            TextView textView2 = (TextView) dialogLayout.findViewById(R.id.up_market_price_alarm_freq_text2);
            TextView textView3 = (TextView) dialogLayout.findViewById(R.id.up_market_price_alarm_freq_text3);

            Resources rs = context.getResources();
            String frequencyOnceExplain = rs.getString(R.string.up_market_price_alarm_frequency_one_explain);
            SpannableString frequencyOnceSpan = new SpannableString(frequencyOnceExplain);
            // Bolds the first 5, 6 and 4 characters of the three explanation strings. These ends
            // count characters in the string resources, and setSpan throws if a string becomes
            // shorter than its end.
            frequencyOnceSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView1.setText(frequencyOnceSpan);

            String frequencyDayExplain = rs.getString(R.string.up_market_price_alarm_frequency_day_explain);
            SpannableString frequencyDaySpan = new SpannableString(frequencyDayExplain);
            frequencyDaySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView2.setText(frequencyDaySpan);

            String frequencyAlways = rs.getString(R.string.up_market_price_alarm_frequency_always_explain);
            SpannableString frequencyAlwaysSpan = new SpannableString(frequencyAlways);
            frequencyAlwaysSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView3.setText(frequencyAlwaysSpan);

            View confirmBtn = dialogLayout.findViewById(R.id.up_market_price_alarm_freq_button);
            confirmBtn.setOnClickListener(this);

            explainDialog.setContentView(dialogLayout);
        }

        try{
            explainDialog.show();
        }catch (Exception e){
        }
    }

    /**
     * Closes whichever dialog is open, and does nothing for a dialog that was never built or is
     * not showing.
     */
    public void dismissIfShowing() {
        dismissExplainDialog();
        dismissSettingDialog();
    }

    /**
     * Checks isShowing first so dismiss runs only on an open dialog; any exception is ignored.
     */
    private void dismissExplainDialog() {
        try{
            if (explainDialog != null && explainDialog.isShowing()) {
                explainDialog.dismiss();
            }
        }catch (Exception e){
        }
    }

    private void dismissSettingDialog() {
        try{
            if (settingDialog != null && settingDialog.isShowing()) {
                settingDialog.dismiss();
            }
        }catch (Exception e){
        }
    }
}
