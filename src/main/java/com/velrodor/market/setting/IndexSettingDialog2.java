/*
 * Bottom-sheet dialog that lets the user pick which indicator a sub-chart slot shows, and open a
 * detail settings screen for any listed indicator. The caller must call setup before the view is
 * built, because initView makes one row per supplied IndexDefinition.Item from the stored settings
 * and chartIndex. Tapping a row records its code as currentIndex and schedules a dismiss. The
 * detail screen reports back through settingLauncher, which can only set the changed flag. On
 * dismiss, saveSettings stores the picked id if it differs from the starting one, and broadcasts a
 * change notice if either kind of change happened.
 */
package com.velrodor.market.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.marketbase.R;
import com.velrodor.index.IndexSettings;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;

public class IndexSettingDialog2 extends BaseBottomDialogFragment implements View.OnClickListener {
    private UPAdapterListView listView;
    private UPEmptyView emptyView;
    private View loadingView;

    /**
     * Filled in initView from settings through MarketPageHelper.buildSetting and then handed to
     * the adapter.
     */
    private ArrayList<MarketIndexItem> items = new ArrayList<>();

    private IndexSettingAdapter adapter;

    private int chartType;
    private int chartIndex;
    /**
     * Both start at the id given to setup, and saveSettings compares them. Setup with 5 and a tap
     * on a row with code 8 leaves 5 and 8, so 8 is saved.
     */
    private int initialIndex;
    private int currentIndex;
    private IndexDefinition.Item[] settings;
    private boolean landscape;
    /**
     * Set only by a positive result from the detail screen. It triggers the broadcast but never a
     * call to setIndexId.
     */
    private boolean changed = false;

    private ActivityResultLauncher<MarketIndexItem> settingLauncher;

    /**
     * Called from onCreate. AndroidX only allows registerForActivityResult before the fragment is
     * created, and settingLauncher.launch in onActionClick depends on this having run.
     */
    private void registerSettingLauncher() {
        settingLauncher = registerForActivityResult(new ActivityResultContract<MarketIndexItem, Boolean>() {
            @Override
            public Intent createIntent(Context context, MarketIndexItem input) {
                Intent intent = new Intent(context, MarketIndexSettingActivity.class);
                intent.putExtra("index", input);
                // Passes the dialog's orientation flag so the detail screen gets the value given
                // to setup.
                intent.putExtra("landscape", landscape);
                return intent;
            }

            @Override
            public Boolean parseResult(int i, Intent intent) {
                // A cancelled result or a missing intent counts as no change. Otherwise the
                // screen's index_changed extra decides, and it defaults to false.
                return (i == Activity.RESULT_OK && intent != null) ? intent.getBooleanExtra("index_changed", false) : false;
            }
        }, new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                // Guards the boxed result before unboxing. A false result never clears a change
                // recorded earlier.
                if (result != null && result) {
                    changed = true;
                }
            }
        });
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void saveSettings(Context context) {
        boolean indexChanged = initialIndex != currentIndex;
        if (indexChanged) {
            // Stores the new id for this chart type and slot. It is skipped when the user ends on
            // the indicator the dialog started with.
            IndexSettings.setIndexId(context, chartType, false, chartIndex, currentIndex);
        }

        if (changed || indexChanged) {
            // Sent once per dismiss when either the chosen id or a detail setting changed.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
        }
    }

    public void setup(int chartType, int chartIndex, int index, IndexDefinition.Item[] settings, boolean landscape) {
        this.chartType = chartType;
        this.chartIndex = chartIndex;
        initialIndex = index;
        currentIndex = index;
        this.settings = settings;
        this.landscape = landscape;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_index_setting_dialog_v6;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        IndexDefinition.Item[] settings = this.settings;
        if (settings != null) {
            for (IndexDefinition.Item setting : settings) {
                items.add(MarketPageHelper.buildSetting(context, false, chartIndex, setting.id));
            }
        }
        view.findViewById(R.id.up_index_setting_btn_confirm).setOnClickListener(this);

        TextView titleView = view.findViewById(R.id.up_index_setting_title_tv);
        // The slot number is shown 1-based, so chartIndex 0 shows as 1. The prefix depends on
        // whether chartType is a K-line type.
        titleView.setText((MarketTypeUtils.isKLineType(chartType) ? "K线副图" : "分时副图") + (chartIndex + 1) + "设置");

        listView = (UPAdapterListView) view.findViewById(R.id.up_index_setting_list);
        emptyView = (UPEmptyView) view.findViewById(R.id.up_index_setting_empty);
        loadingView = view.findViewById(R.id.up_index_setting_loading);

        adapter = new IndexSettingAdapter();
        adapter.setOnIndexActionListener(new IndexSettingAdapter.OnIndexActionListener() {
            @Override
            public void onActionClick(View view, MarketIndexItem item) {
                if (item != null) {
                    settingLauncher.launch(item);
                }
            }

            @Override
            public void onItemClick(View view, MarketIndexItem item) {
                if (item != null) {
                    // Updates the highlight and currentIndex in one step. The dismiss is posted to
                    // run after the current click, and it is skipped if the fragment is no longer
                    // in the foreground.
                    adapter.setSelectedId(currentIndex = item.code);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isInForeground()) {
                                dismiss();
                            }
                        }
                    });
                }
            }
        });
        adapter.setSelectedId(currentIndex);
        adapter.setItems(items);
        listView.setAdapter(adapter);

        // The count comes from items, so a null or empty settings array shows the empty view.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_index_setting_btn_confirm) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // getContext is null once the fragment is detached, and then nothing is saved or
        // broadcast.
        Context context = getContext();
        if (context != null) {
            saveSettings(context);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the launcher during onCreate, before the view exists and before any row can be
        // clicked.
        registerSettingLauncher();
    }
}
