/*
 * Shows an editor for the period parameters of one chart index and saves them when the user
 * leaves. The index item, whether the chart is a K-line one and the orientation come from the
 * launching Intent. initSettingItem inflates the layout for the index code, loads that code's
 * stored periods from IndexPeriodStore and collects the item views in mItemViews. While the user
 * edits, item text changes call back into OnTextChange to toggle the restore button, which resets
 * every item to its default. Leaving through the back button or the system back key writes the
 * valid values into the period object, stores it, and returns RESULT_OK with an index_changed
 * flag.
 */
package com.velrodor.market.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.R;
import com.velrodor.market.helper.IndexHelper;
import com.velrodor.market.view.MarketIndexSettingItemView;
import com.velrodor.sdk.marketui.chart.IndexPeriodStore;
import com.velrodor.sdk.marketui.chart2.MarketFormat;

import java.util.ArrayList;
import java.util.List;

public class MarketIndexSettingActivity extends UPBaseFragmentActivity implements View.OnClickListener, MarketIndexSettingItemView.OnTextChangeListener {
    /**
     * Index being edited, read from the "index" extra; when it is null, initView returns before
     * any view is bound or any period is loaded.
     */
    private MarketIndexItem mIndex;
    private TextView mRightBtn;
    private FrameLayout mSettingContainer;
    private LayoutInflater mInflater;
    /**
     * Item views in on-screen order; each item's position is what setIndexParams uses to pick the
     * period field it writes, so the add order in initSettingItem must match it.
     */
    private List<MarketIndexSettingItemView> mItemViews = new ArrayList<>();
    /**
     * Only the period object for the current index code is loaded; the others stay null.
     */
    private IndexPeriodStore.MaPeriod maPeriod;
    private IndexPeriodStore.BollPeriod bollPeriod;
    private IndexPeriodStore.MacdPeriod macdPeriod;
    private IndexPeriodStore.KdjPeriod kdjPeriod;
    private IndexPeriodStore.RsiPeriod rsiPeriod;
    private IndexPeriodStore.BiasPeriod biasPeriod;

    /**
     * Selects the K-line or the other set of stored periods, and for code 101 decides whether any
     * editor is shown at all.
     */
    private boolean isKline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            mIndex = getIntent().getParcelableExtra("index");
            isKline = getIntent().getBooleanExtra("is_kline", false);

            final boolean landscapeMode = getIntent().getBooleanExtra("landscape", false);
            // requestWindowFeature must run before setContentView, which is why the orientation
            // and window setup happen ahead of super.onCreate and the layout.
            if (landscapeMode) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the items hold editable text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.up_market_setting_index_setting_activity);

        initView();
    }

    private void initView() {
        if (null == mIndex) {
            return;
        }
        ((TextView) findViewById(R.id.up_market_title_view)).setText(getTitleText());
        findViewById(R.id.up_market_back_btn).setOnClickListener(this);

        mRightBtn = (TextView) findViewById(R.id.up_market_right_btn);
        mRightBtn.setText(getString(R.string.up_market_index_setting_restore));
        mRightBtn.setTextColor(getResources().getColorStateList(R.color.up_market_index_setting_right_btn_text_selector));
        mRightBtn.setOnClickListener(this);
        // Stays hidden unless initSettingItem finds a code with editable periods and shows it.
        mRightBtn.setVisibility(View.GONE);
        // Must run before isDiffByOriginal below, which reads the items this fills.
        initSettingItem();
        ((TextView) findViewById(R.id.index_setting_index_name)).setText(MarketFormat.getIndexName(this, mIndex.code));
        ((TextView) findViewById(R.id.index_setting_explain_tv)).setText(mIndex.description);
        // The restore button starts enabled only if some stored value already differs from its
        // item's default; with no items it starts disabled.
        if (isDiffByOriginal()) {
            mRightBtn.setEnabled(true);
        } else {
            mRightBtn.setEnabled(false);
        }
    }

    /**
     * sortOrder (the vice chart) is zero-based and shown one-based, so 0 appears as "1". The setting prefix is
     * added only when IndexHelper.isCanSetting allows it.
     */
    private String getTitleText() {
        String strRect = MarketFormat.getIndexName(this, mIndex.code)
                + " (" + (mIndex.pinned ? getString(R.string.up_market_index_setting_main_map) : getString(R.string.up_market_index_setting_vice_map, (mIndex.sortOrder + 1))) + ")";
        if (IndexHelper.isCanSetting(mIndex.code, isKline)) {
            return getString(R.string.up_market_index_setting_text) + "-" + strRect;
        }
        return strRect;
    }

    private void initSettingItem() {
        String maText = getString(R.string.up_market_index_setting_ma_text);
        String maDayText = getString(R.string.up_market_index_setting_day_ma_text);
        String dayText = getString(R.string.up_market_index_setting_day_text);
        mInflater = LayoutInflater.from(this);
        mSettingContainer = (FrameLayout) findViewById(R.id.index_setting_view);
        // Clearing both the container and the list keeps them in step if this runs again.
        mSettingContainer.removeAllViews();
        mItemViews.clear();

        View itemView;
        MarketIndexSettingItemView itemView1;
        MarketIndexSettingItemView itemView2;
        MarketIndexSettingItemView itemView3;
        MarketIndexSettingItemView itemView4;
        // Each index id has its own layout and period fields
        switch (mIndex.code) {
            // Code 3 builds four items on one layout, each labelled maText plus its number and
            // filled from the matching maPeriod field, e.g. item 1 from maPeriod.maPeriod1.
            case 3: {
                maPeriod = IndexPeriodStore.getMAPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                itemView = mInflater.inflate(R.layout.up_market_setting_index_ma_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue(maText + "1", maPeriod.maPeriod1, 5, maDayText, 1, 250);
                itemView2 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_2);
                itemView2.initTextValue(maText + "2", maPeriod.maPeriod2, 10, maDayText, 1, 250);
                itemView3 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_3);
                itemView3.initTextValue(maText + "3", maPeriod.maPeriod3, 20, maDayText, 1, 250);
                itemView4 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_4);
                itemView4.initTextValue(maText + "4", maPeriod.maPeriod4, 60, maDayText, 1, 250);

                mItemViews.add(itemView1);
                mItemViews.add(itemView2);
                mItemViews.add(itemView3);
                mItemViews.add(itemView4);
                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 101: {
                // Outside K-line mode, code 101 gets no editor: the method returns before any item
                // or listener is added, so the list stays empty and the restore button stays
                // hidden.
                if (!isKline){
                    return;
                }
                maPeriod = IndexPeriodStore.getMAPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                itemView = mInflater.inflate(R.layout.up_market_setting_index_vol_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue(maText + "1", maPeriod.maPeriod1, 5, maDayText, 1, 200);
                itemView2 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_2);
                itemView2.initTextValue(maText + "2", maPeriod.maPeriod2, 10, maDayText, 1, 200);

                mItemViews.add(itemView1);
                mItemViews.add(itemView2);

                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 9: {
                bollPeriod = IndexPeriodStore.getBOLLPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                itemView = mInflater.inflate(R.layout.up_market_setting_index_boll_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue(getString(R.string.up_market_index_setting_standard_text), bollPeriod.bollPeriod, 20, dayText, 5, 100);

                mItemViews.add(itemView1);
                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 102: {
                String minuteText = getString(R.string.up_market_index_setting_minute_text);
                // Only MACD switches its unit text with the chart type: K-line charts show the day
                // text, others the minute text.
                String timeTypeText = isKline ? dayText : minuteText;

                macdPeriod = IndexPeriodStore.getMACDPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                itemView = mInflater.inflate(R.layout.up_market_setting_index_macd_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue(getString(R.string.up_market_index_setting_short_text), macdPeriod.diffPeriod1, 12, timeTypeText, 5, 40);
                itemView2 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_2);
                itemView2.initTextValue(getString(R.string.up_market_index_setting_long_text), macdPeriod.diffPeriod2, 26, timeTypeText, 10, 100);
                itemView3 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_3);
                itemView3.initTextValue("M", macdPeriod.deaPeriod, 9, timeTypeText, 2, 40);

                mItemViews.add(itemView1);
                mItemViews.add(itemView2);
                mItemViews.add(itemView3);
                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 103: {
                kdjPeriod = IndexPeriodStore.getKDJPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                itemView = mInflater.inflate(R.layout.up_market_setting_index_kdj_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue("", kdjPeriod.kPeriod, 9, dayText, 1, 100);
                itemView2 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_2);
                itemView2.initTextValue("", kdjPeriod.dPeriod, 3, dayText, 2, 40);
                itemView3 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_3);
                itemView3.initTextValue("", kdjPeriod.jPeriod, 3, dayText, 2, 40);

                mItemViews.add(itemView1);
                mItemViews.add(itemView2);
                mItemViews.add(itemView3);
                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 104: {
                rsiPeriod = IndexPeriodStore.getRSIPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                // RSI reuses the KDJ layout, so it also gets exactly three items with the ids
                // up_market_index_item_1 to 3.
                itemView = mInflater.inflate(R.layout.up_market_setting_index_kdj_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue("", rsiPeriod.rsiPeriod1, 6, dayText, 2, 100);
                itemView2 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_2);
                itemView2.initTextValue("", rsiPeriod.rsiPeriod2, 12, dayText, 2, 100);
                itemView3 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_3);
                itemView3.initTextValue("", rsiPeriod.rsiPeriod3, 24, dayText, 2, 100);

                mItemViews.add(itemView1);
                mItemViews.add(itemView2);
                mItemViews.add(itemView3);
                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
            case 114: {
                biasPeriod = IndexPeriodStore.getBIASPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline);
                itemView = mInflater.inflate(R.layout.up_market_setting_index_bias_view, null);
                itemView1 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_1);
                itemView1.initTextValue("", biasPeriod.biasPeriod1, 6, dayText, 1, 100);
                itemView2 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_2);
                itemView2.initTextValue("", biasPeriod.biasPeriod2, 12, dayText, 1, 100);
                itemView3 = (MarketIndexSettingItemView) itemView.findViewById(R.id.up_market_index_item_3);
                itemView3.initTextValue("", biasPeriod.biasPeriod3, 24, dayText, 1, 100);

                mItemViews.add(itemView1);
                mItemViews.add(itemView2);
                mItemViews.add(itemView3);
                mSettingContainer.addView(itemView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Listeners are attached after every initTextValue call, so only the final set of items
        // reports to OnTextChange; an unknown code leaves the list empty and nothing is attached.
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).setTextChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The back button persists and finishes; the restore button acts only while some item
        // differs from its default, so a click with nothing to reset does nothing.
        if (v.getId() == R.id.up_market_back_btn) {
            setResultAndFinish();
        } else if (isDiffByOriginal() && v.getId() == R.id.up_market_right_btn) {
            setDefaultParams();
            // After a reset every item holds its default, so restore stays disabled until an edit
            // re-enables it through OnTextChange.
            mRightBtn.setEnabled(false);
        }
    }

    /**
     * Resets only the item views; the stored periods change when the screen closes and
     * setIndexParams reads the items.
     */
    private void setDefaultParams() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).initDefaultValue();
        }
    }

    /**
     * Returns true at the first item whose value differs from its default; an empty list gives
     * false.
     */
    private boolean isDiffByOriginal() {
        for (int i = 0; i < mItemViews.size(); i++) {
            if (mItemViews.get(i).isDiffByDefault()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Saves and sets the result before the default back handling runs.
        setResultAndFinish();
        super.onBackPressed();
    }

    private void setResultAndFinish() {
        // Stores the values first, so the stored periods are already updated when the caller reads
        // the result.
        setIndexParams();
        // indexChanged becomes true if any item reports a change and stays false for an empty
        // list; the result code is RESULT_OK either way, so the caller must read the index_changed
        // extra.
        boolean indexChanged = false;
        for (int i = 0; i < mItemViews.size(); i++) {
            if (mItemViews.get(i).getChange()) {
                indexChanged = true;
                break;
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("index_changed", indexChanged);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Copies each item's valid value into the field at the same position of the loaded period
     * object, then writes the object back through IndexPeriodStore under the same pinned,
     * sortOrder, code and isKline key it was read with. Values of zero or less are skipped, so
     * that field keeps its stored value: items giving 7, 0, 30, 60 for code 3 update maPeriod1,
     * maPeriod3 and maPeriod4 only. Codes outside the handled set store nothing.
     */
    private MarketIndexItem setIndexParams() {
        // With no index nothing was loaded, so nothing is stored and null is returned.
        if (null == mIndex) {
            return null;
        }
        if (mIndex.code == 3) {
            for (int i = 0; i < mItemViews.size(); i++) {
                int value = mItemViews.get(i).getValidValue();
                if (value <= 0) {
                    continue;
                }
                if (i == 0)
                    maPeriod.maPeriod1 = value;
                else if (i == 1)
                    maPeriod.maPeriod2 = value;
                else if (i == 2)
                    maPeriod.maPeriod3 = value;
                else if (i == 3)
                    maPeriod.maPeriod4 = value;
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, maPeriod);
        } else if (mIndex.code == 101) {
            for (int i = 0; i < mItemViews.size(); i++) {
                int value = mItemViews.get(i).getValidValue();
                if (value <= 0) {
                    continue;
                }
                if (i == 0)
                    maPeriod.maPeriod1 = value;
                else if (i == 1)
                    maPeriod.maPeriod2 = value;
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, maPeriod);
        } else if (mIndex.code == 102) {
            for (int i = 0; i < mItemViews.size(); i++) {
                int value = mItemViews.get(i).getValidValue();
                if (value <= 0) {
                    continue;
                }
                if (i == 0) {
                    macdPeriod.diffPeriod1 = value;
                } else if (i == 1)
                    macdPeriod.diffPeriod2 = value;
                else if (i == 2)
                    macdPeriod.deaPeriod = value;
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, macdPeriod);
        } else if (mIndex.code == 103) {
            for (int i = 0; i < mItemViews.size(); i++) {
                int value = mItemViews.get(i).getValidValue();
                if (value <= 0) {
                    continue;
                }
                if (i == 0) {
                    kdjPeriod.kPeriod = value;
                } else if (i == 1)
                    kdjPeriod.dPeriod = value;
                else if (i == 2)
                    kdjPeriod.jPeriod = value;
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, kdjPeriod);
        } else if (mIndex.code == 104) {
            for (int i = 0; i < mItemViews.size(); i++) {
                int value = mItemViews.get(i).getValidValue();
                if (value <= 0) {
                    continue;
                }
                if (i == 0) {
                    rsiPeriod.rsiPeriod1 = value;
                } else if (i == 1)
                    rsiPeriod.rsiPeriod2 = value;
                else if (i == 2)
                    rsiPeriod.rsiPeriod3 = value;
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, rsiPeriod);
        } else if (mIndex.code == 9) {
            // BOLL has a single item, so only position 0 is read; the empty check keeps get(0)
            // from failing on an empty list.
            if (!mItemViews.isEmpty()) {
                int value = mItemViews.get(0).getValidValue();
                if (value > 0) {
                    bollPeriod.bollPeriod = value;
                }
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, bollPeriod);
        } else if (mIndex.code == 114) {
            for (int i = 0; i < mItemViews.size(); i++) {
                int value = mItemViews.get(i).getValidValue();
                if (value <= 0) {
                    continue;
                }
                if (i == 0) {
                    biasPeriod.biasPeriod1 = value;
                } else if (i == 1)
                    biasPeriod.biasPeriod2 = value;
                else if (i == 2)
                    biasPeriod.biasPeriod3 = value;
            }
            IndexPeriodStore.setPeriod(this, mIndex.pinned, mIndex.sortOrder, mIndex.code, isKline, biasPeriod);
        }
        return mIndex;
    }

    @Override
    protected void onDestroy() {
        // Detaches item text listeners when the activity is destroyed, so they stay attached
        // across a stop and restart.
        for (int i = 0; i < mItemViews.size(); i++) {
            mItemViews.get(i).removeTextChangedListener();
        }
        super.onDestroy();
    }

    @Override
    public void OnTextChange(boolean isChanged) {
        // Mirrors the flag passed by the item that just changed onto the restore button, so the
        // button follows the most recent edit.
        if (isChanged) {
            mRightBtn.setEnabled(true);
        } else {
            mRightBtn.setEnabled(false);
        }
    }
}
