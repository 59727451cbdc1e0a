/*
 * Exposes native widgets to page script under the plugin name Widget: a list picker, a date picker
 * and a toast. execute dispatches on the action string. The two pickers answer later through
 * sendSuccessResult, with {"ret": 0, "value": ...} on a choice or {"ret": -1} on cancel, using the
 * callbackId captured in their listeners. showToast sends no result, and a single Toast instance
 * is reused across calls.
 */
package com.velrodor.sdk.hybrid.plugin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import com.velrodor.sdk.hybrid.Plugin;
import com.velrodor.sdk.hybrid.widget.ChoosePopWindow;
import com.velrodor.sdk.hybrid.widget.pickview.OnCancelListener;
import com.velrodor.sdk.hybrid.widget.pickview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetPlugin extends Plugin {

    /**
     * Kept so repeated showToast calls update one toast instead of creating new ones.
     */
    private Toast toast;
    /**
     * Minimum date for a datePick request without startDate; it is parsed with dateFormat, so it
     * must stay in yyyy-MM-dd form or the minimum falls back to epoch 0.
     */
    public String defaultStartDate = "2015-12-01";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public WidgetPlugin() {
        super("Widget");
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public boolean execute(final String callbackId, String action, JSONObject args) throws JSONException {
        Log.d("Widget", "callbackId : " + callbackId + " action: " + action);
        Log.d("Widget", "args : " + args.toString());
        // For pick, options is a string holding a JSON array; each element is read as a string and
        // parsed as a JSON object. Malformed JSON throws JSONException out of execute.
        if (TextUtils.equals(action, "pick")) {
            String key = null;
            if (args.has("options")) {
                key = args.getString("options");
            }
            if (!TextUtils.isEmpty(key)) {
                JSONArray options = new JSONArray(key);
                if (options.length() > 0) {
                    final List<String> labelList = new ArrayList<>(options.length());
                    final List<String> valueList = new ArrayList<>(options.length());
                    for (int i = 0; i < options.length(); i++) {
                        String optionStr = options.getString(i);
                        JSONObject option = new JSONObject(optionStr);
                        // Entries missing label or value are skipped in both lists together,
                        // keeping labels and values aligned by index; if every entry is skipped
                        // the picker is still shown with no items.
                        if (option.has("label") && option.has("value")) {
                            labelList.add(option.getString("label"));
                            valueList.add(option.getString("value"));
                        }
                    }
                    showListPicker(callbackId, labelList, valueList);
                    return true;
                }
            }
            // Missing or empty options, or an empty array, answer with the cancel result, and
            // execute still returns true.
            sendCancelResult(callbackId);
        } else if (TextUtils.equals(action, "datePick")) {
            showDatePicker(callbackId, args);
        } else if (TextUtils.equals(action, "showToast")) {
            // Missing or empty content shows nothing, and no result is sent to the callback either
            // way.
            if (args.has("content")) {
                String content = args.getString("content");
                if (!TextUtils.isEmpty(content)) {
                    showToast(content);
                }
            }
        } else {
            // Unknown actions return false so the caller can treat them as unhandled.
            return false;
        }
        return true;
    }

    // Reports a cancelled or invalid pick to the page as {"ret": -1}.
    private void sendCancelResult(String callbackId) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("ret", -1);
        sendSuccessResult(callbackId, result);
    }

    /**
     * startDate, defaultDate and endDate are epoch milliseconds. Without them the minimum is
     * defaultStartDate (epoch 0 if it fails to parse), and the initial selection and the maximum
     * are both the current time.
     */
    private void showDatePicker(final String callbackId, final JSONObject args) throws JSONException {
        Date now = new Date();
        long startTime ,defaultTime;
        long endTime;
        if (args.has("startDate")) {
            startTime = args.getLong("startDate");
        } else {
            long temp = 0;
            try {
                temp = dateFormat.parse(defaultStartDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startTime = temp;
        }
        if (args.has("defaultDate")) {
            defaultTime = args.getLong("defaultDate");
        }else {
            defaultTime = now.getTime();
        }
        if (args.has("endDate")) {
            endTime = args.getLong("endDate");
        } else {
            endTime = now.getTime();
        }
        // The dialog opens on the day containing defaultTime in the device time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(defaultTime));
        final DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                try {
                    // A fresh Calendar keeps the current time of day, so the reported value is the
                    // chosen day at the moment of selection, e.g. picking a day at 14:30 local
                    // time reports that day's 14:30 in milliseconds, not midnight.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    Log.e("dateChoice", calendar.getTime().getTime() +"");
                    JSONObject result = new JSONObject();
                    result.put("ret", 0);
                    result.put("value", calendar.getTime().getTime());
                    sendSuccessResult(callbackId, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMinDate(startTime);
        datePicker.setMaxDate(endTime);
        // Dismissing the dialog without choosing sends {"ret": -1}.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try{
                    sendCancelResult(callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    private void showListPicker(final String callbackId, final List<String> labels, final List<String> values) {
        final ChoosePopWindow pickView = new ChoosePopWindow(context);
        pickView.initData(labels);
        pickView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Positions outside the value list are ignored and no result is sent for them.
                if (position >= 0 && position < values.size()) {
                    try{
                        JSONObject result = new JSONObject();
                        result.put("ret", 0);
                        result.put("value", values.get(position));
                        sendSuccessResult(callbackId, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        pickView.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                try {
                    sendCancelResult(callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // context must be an Activity, otherwise this cast throws ClassCastException; the popup is
        // anchored to the window's decor view.
        pickView.show(((Activity) context).getWindow().getDecorView());
    }

    public void showToast(String content) {
        // Null or empty text is ignored; otherwise the shared toast's text is replaced before
        // showing, so rapid calls show the latest message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (toast != null) {
            toast.setText(content);
        } else {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
