/*
 * Bottom-sheet dialog for choosing the main index of a stock's market type and the number of vice
 * indexes, with an optional auction-mode group and a show-amount switch. setupData must run before
 * initView. initView snapshots the stored values, shows the auction controls only for qualifying
 * quotes, builds the index list and wires the controls. Auction mode and the switch are written
 * through PrefCache and AppSettings when tapped. Index and count stay in fields until onDismiss,
 * where saveChanges persists what differs and sends one ACTION_INDEX_SETTING_CHANGED local
 * broadcast if anything changed.
 */
package com.velrodor.market.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrodor.common.AppSettings;
import com.velrodor.common.BaseBottomDialogFragment;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPSwitchView;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.index.IndexSettings;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;

/**
 * 当前指数设置弹框
 *
 */
public class StockIndexSettingDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    private boolean landscape;

    /**
     * Only read to decide whether the auction controls appear; null hides them.
     */
    private StockQuote marketInfo;
    private int marketType;
    /**
     * initialIndex comes from setupData. initialCount, initialMode and initialSwitch are read in
     * initView, and saveChanges compares against all four.
     */
    private int initialIndex;
    private int initialMode;
    private boolean initialSwitch;
    private int initialCount;
    private int selectedIndex;
    private int count;
    private IndexDefinition.Item[] indexes;

    private ArrayList<MarketIndexItem> items = new ArrayList<>();
    /**
     * Set by a true index_changed result from MarketIndexSettingActivity. It only forces the
     * broadcast.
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

    /**
     * The contract sends the item plus the landscape flag. It yields true only for RESULT_OK with
     * index_changed true; any other outcome leaves changed untouched.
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
     * Decrease is disabled at 1 and increase at 4. For example, at count 1 only increase works.
     */
    private void updateCountButtons() {
        decreaseButton.setEnabled(count > 1);
        increaseButton.setEnabled(count < 4);
    }

    /**
     * Relies on the button states for its bounds and does not check count itself.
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
     * The index is written to marketType and the count to the group from getIndexGroup, each only
     * when it differs from the snapshot. Auction mode and the show-amount flag were saved when
     * tapped, so they are compared by re-reading storage. A value toggled and then toggled back
     * counts as unchanged. A single broadcast covers all five flags.
     */
    private void saveChanges(Context context) {
        boolean indexChanged = selectedIndex != initialIndex;
        if (indexChanged) {
            IndexSettings.setIndexId(context, marketType, true, 0, selectedIndex);
        }
        boolean countChanged = initialCount != count;
        if (countChanged) {
            IndexSettings.setViceIndexNumber(context, MarketTypeUtils.getIndexGroup(marketType), count);
        }
        boolean modeChanged = initialMode != PrefCache.getAuctionStatus(context);
        boolean switchChanged = initialSwitch != AppSettings.isShowAmount(context);
        if (changed || indexChanged || countChanged || modeChanged || switchChanged) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
        }
    }

    public void setupData(StockQuote marketInfo, int marketType, int initialIndex, IndexDefinition.Item[] indexes, boolean landscape) {
        this.marketInfo = marketInfo;
        this.marketType = marketType;
        // The selection starts equal to the snapshot, so an untouched dialog writes no index.
        this.selectedIndex = this.initialIndex = initialIndex;
        this.indexes = indexes;
        this.landscape = landscape;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.stockIndexSettingDialog;
    }

    @Override
    public void initView(View rootView) {
        final Context context = getContext();

        if (indexes != null) {
            for (IndexDefinition.Item item : indexes) {
                items.add(MarketPageHelper.buildSetting(context, true, 0, item.id));
            }
        }

        // The count is read per market type but written per index group in saveChanges.
        initialCount = count = IndexSettings.getViceIndexNumber(context, marketType);
        initialMode = PrefCache.getAuctionStatus(context);
        initialSwitch = AppSettings.isShowAmount(context);

        // 关闭按钮
        rootView.findViewById(IdRes.stockIndexSettingClose).setOnClickListener(this);

        View radioGroupLayout = rootView.findViewById(IdRes.stockIndexSettingModeTitle);
        View switchGroupLayout = rootView.findViewById(IdRes.stockIndexSettingModeLayout);
        View indexLayout = rootView.findViewById(IdRes.stockIndexSettingSwitchTitle);
        View switchLayout = rootView.findViewById(IdRes.stockIndexSettingSwitchLayout);

        // Auction controls appear only when three things hold: the quote is non-null, its status
        // passes QuoteColorUtil.isStatusOneOrThree or equals 27, and its market type has an
        // auction setting. Otherwise all four views are hidden and their listeners are never set.
        if (marketInfo != null && (QuoteColorUtil.isStatusOneOrThree(marketInfo.status) || marketInfo.status == 27) && MarketTypeUtils.hasAuctionSetting(marketType)) {
            // 竞价单选
            RadioGroup sg = switchGroupLayout.findViewById(IdRes.stockIndexSettingModeGroup);
            // Stored modes 1 and 2 check their own buttons. Anything else, including 0, checks
            // mode 0.
            if (initialMode == 1) {
                sg.check(IdRes.stockIndexSettingMode1);
            } else if (initialMode == 2) {
                sg.check(IdRes.stockIndexSettingMode2);
            } else {
                sg.check(IdRes.stockIndexSettingMode0);
            }
            // Attached after the initial check, so showing the stored mode does not write it back.
            sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Context context = getContext();
                    if (checkedId == IdRes.stockIndexSettingMode1) {
                        PrefCache.setAuctionStatus(context, 1);
                    } else if (checkedId == IdRes.stockIndexSettingMode2) {
                        PrefCache.setAuctionStatus(context, 2);
                    } else {
                        PrefCache.setAuctionStatus(context, 0);
                    }
                }
            });
            radioGroupLayout.setVisibility(View.VISIBLE);
            switchGroupLayout.setVisibility(View.VISIBLE);

            final UPSwitchView switchView = switchLayout.findViewById(IdRes.stockIndexSettingSwitch);
            // Starts from AppSettings.isShowAmount. Each tap on the layout flips it and saves the
            // new value at once.
            switchView.setChecked(initialSwitch);
            switchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchView.setChecked(!switchView.isChecked());
                    AppSettings.setShowAmount(getContext(), switchView.isChecked());
                }
            });
            indexLayout.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            radioGroupLayout.setVisibility(View.GONE);
            switchGroupLayout.setVisibility(View.GONE);
            indexLayout.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
        }

        // 副指数个数
        countView = rootView.findViewById(IdRes.stockIndexSettingCount);
        // 减管理按钮
        decreaseButton = rootView.findViewById(IdRes.stockIndexSettingDecrease);
        increaseButton = rootView.findViewById(IdRes.stockIndexSettingIncrease);

        countView.setText(String.valueOf(count));
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        // Sets the buttons' enabled state to match the starting count.
        updateCountButtons();

        listView = rootView.findViewById(IdRes.stockIndexSettingList);
        emptyView = rootView.findViewById(IdRes.stockIndexSettingEmpty);
        progressView = rootView.findViewById(IdRes.stockIndexSettingProgress);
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
        // The selection goes in before the items, so the first bind shows the check mark. With no
        // indexes, the empty view is shown instead of the list.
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
        // Close only dismisses. The save runs in onDismiss, so closing and picking a row both
        // persist edits.
        if (v.getId() == IdRes.stockIndexSettingClose) {
            dismiss();
        } else if (v.getId() == IdRes.stockIndexSettingDecrease) {
            adjustCount(false);
        } else if (v.getId() == IdRes.stockIndexSettingIncrease) {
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
