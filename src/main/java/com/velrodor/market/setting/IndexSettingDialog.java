/*
 * Bottom-sheet dialog that lets the user pick the main index for a market type, set how many vice
 * indexes are shown, choose among three modes stored through PrefCache.setFqMode, and toggle a
 * switch stored through setQuekouStatus. setupData must run before initView. initView snapshots
 * the stored values, builds the index list from indexes and wires the controls. Mode and switch
 * are written to PrefCache as soon as they change, while index and count are only held in fields.
 * On dismiss, saveChanges writes index and count if they differ from the snapshot. It then sends
 * one ACTION_INDEX_SETTING_CHANGED local broadcast if anything changed, including a change
 * reported back by MarketIndexSettingActivity.
 */
package com.velrodor.market.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSwitchView;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.index.IndexSettings;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;

/**
 * 指数设置弹框
 *
 */
public class IndexSettingDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Passed on to MarketIndexSettingActivity in the launch intent.
     */
    private boolean landscape;

    private int marketType;
    /**
     * initialIndex comes from setupData; the other initial* fields are read in initView.
     * saveChanges compares against all of them.
     */
    private int initialIndex;
    private int initialMode;
    private String initialLanguage;
    private int initialCount;
    /**
     * Current index choice. It starts equal to initialIndex and moves when a row is tapped.
     */
    private int selectedIndex;
    private int count;

    private ArrayList<MarketIndexItem> items = new ArrayList<>();
    /**
     * Set when MarketIndexSettingActivity reports index_changed as true. It only forces the
     * broadcast; nothing else is saved for it.
     */
    private boolean changed = false;

    private TextView countView;
    private ImageView decreaseButton;
    private ImageView increaseButton;

    private UPAdapterListView listView;
    private UPEmptyView emptyView;
    private View progressView;

    private IndexSettingAdapter adapter;
    private androidx.activity.result.ActivityResultLauncher<MarketIndexItem> launcher;
    private IndexDefinition.Item[] indexes;

    /**
     * The contract sends the item plus the landscape flag. It yields true only for RESULT_OK with
     * index_changed true, and any other outcome leaves changed as it was.
     */
    private void registerResultLauncher() {
        launcher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContract<MarketIndexItem, Boolean>() {
            @Override
            public Intent createIntent(Context context, MarketIndexItem input) {
                Intent intent = new Intent(context, MarketIndexSettingActivity.class);
                intent.putExtra("index", input);
                intent.putExtra("landscape", landscape);
                return intent;
            }

            @Override
            public Boolean parseResult(int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    return intent.getBooleanExtra("index_changed", false);
                }
                return false;
            }
        }, new androidx.activity.result.ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                if (result != null && result) {
                    changed = true;
                }
            }
        });
    }

    private void showListState() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Decrease is disabled at 1 and increase at 4, so taps keep count inside 1..4 as long as it
     * starts there. For example, at count 4 only decrease stays enabled.
     */
    private void updateCountButtons() {
        decreaseButton.setEnabled(count > 1);
        increaseButton.setEnabled(count < 4);
    }

    /**
     * No bound check here; the enabled state set by updateCountButtons is what stops count leaving
     * the range.
     */
    private void adjustCount(boolean increase) {
        if (increase) {
            count++;
        } else {
            count--;
        }
        countView.setText(String.valueOf(count));
        updateCountButtons();
    }

    /**
     * Index and count are only written when they differ from the snapshot. The count goes to the
     * group from MarketTypeUtils.getIndexGroup, not to marketType itself. Mode and switch were
     * already saved when tapped, so they are compared by re-reading PrefCache. For example,
     * switching mode 0 to 2 and back to 0 gives modeChanged false. A single broadcast is sent if
     * any of the five flags is set.
     */
    private void saveChanges(Context context) {
        boolean indexChanged = initialIndex != selectedIndex;
        if (indexChanged) {
            IndexSettings.setIndexId(context, marketType, true, 0, selectedIndex);
        }
        boolean countChanged = initialCount != count;
        if (countChanged) {
            IndexSettings.setViceIndexNumber(context, MarketTypeUtils.getIndexGroup(marketType), count);
        }
        boolean modeChanged = initialMode != PrefCache.getFqMode(context);
        boolean langChanged = !TextUtils.equals(initialLanguage, PrefCache.getQuekouStatus(context));
        if (changed || indexChanged || countChanged || modeChanged || langChanged) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
        }
    }

    public void setupData(int marketType, int initialIndex, IndexDefinition.Item[] indexes, boolean landscape) {
        this.marketType = marketType;
        this.selectedIndex = initialIndex;
        this.initialIndex = initialIndex;
        this.indexes = indexes;
        this.landscape = landscape;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.indexSettingDialog;
    }

    @Override
    public void initView(View rootView) {
        final Context context = getContext();

        if (indexes != null) {
            for (IndexDefinition.Item item : indexes) {
                items.add(MarketPageHelper.buildSetting(context, true, 0, item.id));
            }
        }

        // The count is read per market type, while saveChanges writes it per index group.
        initialCount = count = IndexSettings.getViceIndexNumber(context, marketType);
        initialMode = PrefCache.getFqMode(context);
        initialLanguage = PrefCache.getQuekouStatus(context);

        // 关闭按钮
        rootView.findViewById(IdRes.indexSettingClose).setOnClickListener(this);
        // 复权单选
        RadioGroup rg = rootView.findViewById(IdRes.indexSettingModeGroup);
        // Stored modes 0 and 2 check their own buttons. Any other value, such as 1 or an
        // unexpected 5, checks mode 1.
        if (initialMode == 0) {
            rg.check(IdRes.indexSettingMode0);
        } else if (initialMode == 2) {
            rg.check(IdRes.indexSettingMode2);
        } else {
            rg.check(IdRes.indexSettingMode1);
        }
        // Attached after rg.check, so showing the stored mode does not write it back to PrefCache.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Context context = getContext();
                if (checkedId == IdRes.indexSettingMode0) {
                    PrefCache.setFqMode(context, 0);
                } else if (checkedId == IdRes.indexSettingMode2) {
                    PrefCache.setFqMode(context, 2);
                } else {
                    PrefCache.setFqMode(context, 1);
                }
            }
        });
        // 副指数个数
        countView = rootView.findViewById(IdRes.indexSettingCount);
        // 减管理按钮
        decreaseButton = rootView.findViewById(IdRes.indexSettingDecrease);
        increaseButton = rootView.findViewById(IdRes.indexSettingIncrease);

        countView.setText(String.valueOf(count));
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        updateCountButtons();

        // 开关
        final UPSwitchView switchView = rootView.findViewById(IdRes.indexSettingSwitch);
        // The switch is on only for the stored string "1". A tap on its layout flips it and stores
        // "1" or "0" at once.
        switchView.setChecked(TextUtils.equals(initialLanguage, "1"));
        rootView.findViewById(IdRes.indexSettingSwitchLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView.setChecked(!switchView.isChecked());
                PrefCache.setQuekouStatus(getContext(), switchView.isChecked() ? "1" : "0");
            }
        });
        listView = rootView.findViewById(IdRes.indexSettingList);
        emptyView = rootView.findViewById(IdRes.indexSettingEmpty);
        progressView = rootView.findViewById(IdRes.indexSettingProgress);
        adapter = new IndexSettingAdapter();
        adapter.setOnIndexActionListener(new IndexSettingAdapter.OnIndexActionListener() {
            @Override
            public void onActionClick(View view, MarketIndexItem item) {
                if (item != null) {
                    launcher.launch(item);
                }
            }

            @Override
            public void onItemClick(View view, MarketIndexItem item) {
                if (item != null) {
                    // Code 3009 also records an analytics count before the selection changes.
                    if (item.code == 3009) {
                        TeachAnalytics.trackCount("ggxqy051");
                    }
                    // Updates the selection first, then posts the dismiss to run on a later pass of the
                    // message queue, after the new check mark is bound. The post is skipped if the
                    // dialog is no longer in the foreground by then.
                    adapter.setSelectedId(selectedIndex = item.code);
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
        // The selection is set before the items, so the first bind already shows the check mark.
        // The empty view replaces the list when indexes was null or empty.
        adapter.setSelectedId(selectedIndex);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        } else {
            showListState();
        }
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses. Saving happens in onDismiss, so closing and picking a row both
        // persist the edits.
        if (v.getId() == IdRes.indexSettingClose) {
            dismiss();
        } else if (v.getId() == IdRes.indexSettingDecrease) {
            adjustCount(false);
        } else if (v.getId() == IdRes.indexSettingIncrease) {
            adjustCount(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing is saved or broadcast when getContext() returns null.
        final Context context = getContext();
        if (context != null) {
            saveChanges(context);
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

        // Registering here meets the AndroidX rule that registerForActivityResult be called before
        // the fragment is started.
        registerResultLauncher();
    }

}
