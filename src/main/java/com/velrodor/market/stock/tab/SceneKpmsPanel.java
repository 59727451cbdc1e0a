/*
 * Drives a horizontal strip of preset items; tapping one rewrites the stored main-chart and
 * vice-chart index ids in MarketSettings and pushes them into the host's current minute or K-line
 * fragment. The items shown and the index ids offered are chosen from the security's category, its
 * board flag, the host's active tab and MarketManager feature switches. The chosen item is kept in
 * a static map keyed by security class and tab, so it carries across panel instances and is
 * replayed on every refresh. bindView has to run before anything is drawn. typeIds and indexIds
 * are filled only by a refresh that sees a changed index, and resolveIndex, switchIndex and
 * showIndexList read them.
 */
package com.velrodor.market.stock.tab;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.StockUtils;
import com.velrodor.common.util.VipPrivileges;
import com.velrodor.market.MarketManager;
import com.velrodor.market.R;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.market.settings.MarketSettings;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.stock.fragment.MarketStockMinuteFragment;
import com.velrodor.sdk.market.BoardUtils;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 【快屏】面板，横向排列。
 */
final class SceneKpmsPanel {

    /**
     * Last tapped item view id per buildKey key, such as "2_2". It is static, so every panel
     * shares it and it lives as long as the class. The value 0 means no item is selected.
     */
    private static final HashMap<String, Integer> lastSelectedMap = new HashMap<>();
    private final Context context;
    private final Host host;
    /**
     * Main-chart ids the user may pick from, rebuilt by buildTypeIds. Each build adds at least one
     * id, so options[0] in resolveIndex exists once it has run.
     */
    private Integer[] typeIds;
    /**
     * Vice-chart ids the user may pick from, rebuilt by buildIndexIds. Each branch adds 101 first,
     * so the array is never empty after a build.
     */
    private Integer[] indexIds;
    /**
     * Starts at -1 so that the first onIndexSelected call always counts as a change, for any index
     * of 0 or more, and builds the option arrays.
     */
    private int selectedIndex = -1;
    private ViewGroup container;
    private UPMarketData currentData;
    /**
     * Mode passed to the latest refresh. switchIndex, showIndexList, the click listener and
     * updateIndexSettings read it instead of taking the mode as a parameter.
     */
    private boolean dayKLine;
    private HorizontalScrollView scrollView;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // handleClick returns false only for the VIP-gated item when the user is not VIP. In
            // that case the stored selection and highlight stay on the previous item.
            if (handleClick(v.getId())) {
                saveSelection(dayKLine, currentData, v.getId());
            }
            // The usage events fire on every tap of these two items, whether or not the click was
            // handled.
            if (v.getId() == R.id.up_market_stock_kpms_jzxl) {
                StatsManager.uiClick("1016208");
            } else if (v.getId() == R.id.up_market_stock_kpms_cjdd) {
                StatsManager.uiClick("1016301");
            }
        }
    };

    /**
     * Host supplies the current chart fragment and tab state, and it is notified after every index
     * write.
     */
    SceneKpmsPanel(Context context, Host host) {
        this.context = context;
        this.host = host;
    }

    /**
     * Only a change in tradeCount triggers a refresh, and that refresh rebuilds options and items.
     * A null previous value counts as 0, so going from null to data with tradeCount 0 does not
     * refresh. Null data is stored without refreshing.
     */
    void setMarketData(UPMarketData data) {
        int prevCount = this.currentData != null ? this.currentData.tradeCount : 0;
        this.currentData = data;
        int curCount = data != null ? data.tradeCount : 0;

        if (data != null && prevCount != curCount) {
            refresh(dayKLine, true);
        }
    }

    /**
     * Only captures the views and data and draws nothing. The first onIndexSelected or selectIndex
     * call renders the strip, because renderItems returns early while container is null.
     */
    void bindView(View view, UPMarketData stockData) {
        currentData = stockData;

        container = view.findViewById(R.id.up_market_stock_scene_kpms_container);
        scrollView = view.findViewById(R.id.up_market_stock_scene_kpms_scroll_view);
    }

    /**
     * 选中【快屏】标签
     *
     * @param isDayKLine K线标识，{@code true}为K线，{@code false}为分时
     * @param index      索引
     */
    void selectIndex(boolean isDayKLine, int index) {
        // Stores 0 under the key for the requested mode, which clears the remembered item. The
        // following refresh then applies the stored default indexes instead of replaying an item
        // preset.
        if (currentData != null) {
            saveSelection(isDayKLine, currentData, 0);
        }
        onIndexSelected(isDayKLine, index);
    }

    /**
     * 更新选中索引并刷新。
     *
     * @param isDayKLine K线标识，{@code true}为K线，{@code false}为分时
     * @param index      索引
     */
    void onIndexSelected(boolean isDayKLine, int index) {
        // Only a different index rebuilds the option arrays and re-inflates the items. The same
        // index just re-highlights and re-applies the settings.
        boolean indexChanged = selectedIndex != index;
        selectedIndex = index;
        refresh(isDayKLine, indexChanged);
    }

    private void refresh(boolean isDayKLine, boolean isIndexChanged) {
        // dayKLine is recorded before the null check, so later switchIndex or click calls use this
        // mode even when no data has arrived yet.
        dayKLine = isDayKLine;
        if (currentData == null) {
            return;
        }
        // Reads the saved item id for the current security class and tab. 0 is returned when
        // nothing is saved or the selection was cleared.
        int savedIndex = loadSavedIndex(isDayKLine, currentData);
        if (isIndexChanged) {
            buildOptions(isDayKLine, currentData);
            renderItems(isDayKLine, currentData, savedIndex);
        } else {
            highlightItem(savedIndex);
        }
        // A saved item is replayed through handleClick, which writes its preset to MarketSettings
        // again and applies it. Without one, the current stored ids are applied as they are.
        if (savedIndex != 0) {
            handleClick(savedIndex);
        } else {
            applyDefaultIndexes(isDayKLine);
        }
    }

    /**
     * Applies one main index (slot 0) and then as many vice slots as MarketSettings reports for
     * this mode. Each id goes through resolveIndex, so a stored id that the current options lack
     * falls back to a default or the first option.
     */
    private void applyDefaultIndexes(boolean isDayKLine) {
        boolean[] types = new boolean[]{true, false};
        int[] counts = new int[]{1, MarketSettings.getViceIndexNum(context, isDayKLine)};
        for (int i = 0; i < types.length; i++) {
            int count = counts[i];
            for (int index = 0; index < count; ++index) {
                int indexId = resolveIndex(isDayKLine, types[i], index);
                applyIndex(types[i], index, indexId);
            }
        }
    }

    private void applyIndex(boolean isMainIndex, int index, int indexId) {
        if (isMainIndex) {
            applyMainIndex(indexId);
        } else {
            applyViceIndex(index, indexId);
        }
    }

    private void applyMainIndex(int indexId) {
        // Only the minute and K-line fragment types receive the index. Any other fragment, or
        // null, is silently ignored because instanceof is false.
        Fragment currentFragment = host.getCurrentFragment();
        if (currentFragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) currentFragment).setMainIndex(indexId);
        } else if (currentFragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) currentFragment).setMainIndex(indexId);
        }
    }

    private void applyViceIndex(int index, int indexId) {
        Fragment currentFragment = host.getCurrentFragment();
        if (currentFragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) currentFragment).setViceIndex(index, indexId);
        } else if (currentFragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) currentFragment).setViceIndex(index, indexId);
        }
    }

    void switchIndex(boolean isMainIndex, int index) {
        // Cycles the slot to the next allowed id and persists it. The tapped item selection is
        // then cleared, since the charts no longer match any preset.
        int oldIndexId = resolveIndex(dayKLine, isMainIndex, index);
        int newIndexId = nextIndex(oldIndexId, isMainIndex ? typeIds : indexIds);
        // nextIndex returns its input when the id is not in the options or is the only option.
        // Nothing is applied or saved in that case.
        if (oldIndexId == newIndexId) {
            return;
        }
        applyIndex(isMainIndex, index, newIndexId);
        saveIndex(dayKLine, isMainIndex, index, newIndexId);
        saveSelection(dayKLine, currentData, 0);
    }

    /**
     * Returns the option after indexId and wraps to the first at the end. With options {1, 2, 7},
     * 2 gives 7, and 7 gives options[0] = 1 because startIndex stays 0 on the last element. An id
     * that is not in the list is returned unchanged.
     */
    private int nextIndex(int indexId, Integer[] options) {
        int startIndex = 0;
        boolean changed = false;
        for (int i = 0; i < options.length; ++i) {
            if (indexId == options[i]) {
                changed = true;
            }
            if (changed) {
                if (i < options.length - 1) {
                    startIndex = i + 1;
                }
                return options[startIndex];
            }
        }
        return indexId;
    }

    void showIndexList(boolean isMainIndex, int index, boolean isFullScreen) {
        // The options are copied into an ArrayList for the navigator call, together with the
        // slot's currently resolved id so that the list can mark it.
        Integer[] options = isMainIndex ? typeIds : indexIds;
        ArrayList<Integer> indexList = new ArrayList<>(Arrays.asList(options));
        int indexId = resolveIndex(dayKLine, isMainIndex, index);
        MarketNavigator.startIndexListActivity(context, isMainIndex, dayKLine, index, indexList, indexId, isFullScreen);
    }

    /**
     * Both arrays are rebuilt together from the same data and tab state, so resolveIndex always
     * sees options for one security and mode.
     */
    private void buildOptions(boolean isDay, @NonNull UPMarketData data) {
        buildTypeIds(isDay, data);
        buildIndexIds(isDay, data);
    }

    // 主图指标ID
    private void buildTypeIds(boolean isDay, @NonNull UPMarketData data) {
        ArrayList<Integer> indexList = new ArrayList<>();

        if (isDay) {
            indexList.add(3);

            // The wider option set requires the day K-line tab, an HS A-share group category and a
            // suspendFlag that is not KCB. Any other security on this tab gets only the base ids
            // plus 9, or 8 for a supported index.
            boolean isABGroup = host.isDayKLineTab()
                    && StockUtils.isHSAGroup(data.category) && !BoardUtils.isKCB(data.suspendFlag);
            boolean isIndex = host.isDayKLineTab() && StockUtils.isHSIndex(data.setCode, data.category);
            if (isABGroup) {
                indexList.add(4);
                indexList.add(8);
                if (MarketManager.isSupportCjdd()) {
                    indexList.add(10);
                }
            } else if (isIndex && StockFormatUtils.isSupportJZXL(data.code)) {
                indexList.add(8);
            }

            indexList.add(9);

            if (isABGroup) {
                if (MarketManager.isSupportVip()) {
                    indexList.add(5);
                }

                if (MarketManager.isSupportXsStudent()) {
                    indexList.add(6);
                }

                if (MarketManager.isSupportL2()) {
                    indexList.add(11);
                }
            }

        } else {
            indexList.add(1);
            indexList.add(2);

            // In minute mode, 7 is added only on the RT minute tab for a non-KCB A-share group
            // with the matching feature on. Otherwise the options are 1 and 2.
            boolean isABGroup = host.isRTMinuteTab()
                    && StockUtils.isHSAGroup(data.category) && !BoardUtils.isKCB(data.suspendFlag);
            if (isABGroup) {
                if (MarketManager.isSupportXsfstp()) {
                    indexList.add(7);
                }
            }
        }

        // The list order is the cycling order used by nextIndex and the order shown by
        // showIndexList.
        typeIds = indexList.toArray(new Integer[indexList.size()]);
    }

    // 副图指标ID
    private void buildIndexIds(boolean isDay, @NonNull UPMarketData data) {
        ArrayList<Integer> indexList = new ArrayList<>();

        if (isDay) {
            indexList.add(101);
            indexList.add(102);
            indexList.add(103);
            indexList.add(104);
            indexList.add(114);

            // An HS AB group is tested before an HS index or block, so a category that matches
            // both takes this branch.
            if (StockUtils.isHSABGroup(data.category)) {
                indexList.add(111);

                indexList.add(123);
                if (host.isDayKLineTab()) {
                    indexList.add(117);
                }
                indexList.add(112);

                // Recomputed here with the day K-line tab check, so ids 125 to 128, 113 and 124
                // stay off other K-line tabs even for an A-share group.
                boolean isABGroup = host.isDayKLineTab()
                        && StockUtils.isHSAGroup(data.category) && !BoardUtils.isKCB(data.suspendFlag);
                if (isABGroup && MarketManager.isSupportCjdd()) {
                    indexList.add(125);
                    indexList.add(126);
                }

                // The Level-2 ids depend only on the feature switch and the board flag, not on the
                // tab, unlike the ids gated by isABGroup below.
                if (MarketManager.isSupportL2() && !BoardUtils.isKCB(data.suspendFlag)) {
                    indexList.add(106);
                    indexList.add(107);
                    indexList.add(108);
                    indexList.add(109);
                    indexList.add(110);
                    indexList.add(118);
                }

                if (isABGroup) {
                    if (MarketManager.isSupportL2()) {
                        indexList.add(127);
                        indexList.add(128);
                    }
                    if (MarketManager.isSupportVip()) {
                        indexList.add(113);
                        if (!AppConfig.isUTGApp(context)) {
                            indexList.add(124);
                        }
                    }
                }

            } else if (StockUtils.isHSIndexBlock(data.setCode, data.category)) {
                indexList.add(111);

                indexList.add(123);
                if (host.isDayKLineTab()) {
                    indexList.add(117);
                }
                indexList.add(112);

                if (host.isDayKLineTab() && StockUtils.isHSIndex(data.setCode, data.category)) {
                    indexList.add(122);
                }

                if (MarketManager.isSupportL2()) {
                    indexList.add(108);
                    indexList.add(118);
                }
            }
        } else {
            // With category 18 outside the RT minute tab, 101 is the only vice option.
            if (data.category == 18 && !host.isRTMinuteTab()) {
                indexList.add(101);
            } else {
                indexList.add(101);
                indexList.add(115);
                indexList.add(102);

                if (host.isRTMinuteTab()) {
                    if (StockUtils.isHSABGroup(data.category)) {
                        indexList.add(111);
                        indexList.add(123);
                        indexList.add(120);
                        indexList.add(121);
                        if (MarketManager.isSupportL2() && !BoardUtils.isKCB(data.suspendFlag)) {
                            indexList.add(106);
                            indexList.add(107);
                            indexList.add(108);
                            indexList.add(109);
                            indexList.add(110);
                            indexList.add(119);
                        }
                    } else if (StockUtils.isHSIndexBlock(data.setCode, data.category)) {
                        indexList.add(120);
                        indexList.add(111);
                        indexList.add(123);
                    }
                }
            }
        }

        indexIds = indexList.toArray(new Integer[indexList.size()]);
    }

    private int resolveIndex(boolean isDay, boolean isMainIndex, int index) {
        // Picks the id for one slot in three steps. First comes the id stored in MarketSettings if
        // it is among the current options, then a hard-coded default if that is allowed, and
        // otherwise the first option. It needs buildOptions to have run, or options is null.
        Integer[] options = isMainIndex ? typeIds : indexIds;
        int defaultId;
        if (isMainIndex) {
            // The main default is 4 for an HS AB group security in the day mode outside the UTG
            // app, 3 for other day cases and 1 in minute mode.
            defaultId = isDay ? (currentData != null
                    && StockUtils.isHSABGroup(currentData.category)
                    && !AppConfig.isUTGApp(context) ? 4 : 3)
                    : 1;

        } else {
            // Vice slots 1 to 3 have fixed defaults per mode. Slot 0 and any slot of 4 or more
            // share one default that depends only on the app flavour. Example: in minute mode slot
            // 2 defaults to 102 and slot 3 to 101.
            if (index == 1) {
                defaultId = isDay ? 102 : 115;
            } else if (index == 2) {
                defaultId = isDay ? 103 : 102;
            } else if (index == 3) {
                defaultId = isDay ? 104 : 101;
            } else {
                defaultId = AppConfig.isUTGApp(context) ? 113 : 101;
            }
        }

        // The default is also handed to MarketSettings, presumably for when nothing is stored, but
        // it is still checked against options below.
        int indexId = MarketSettings.getCurrentIndexId(context, isMainIndex, index, isDay, defaultId);
        if (containsIndex(indexId, options)) {
            return indexId;
        }
        if (containsIndex(defaultId, options)) {
            return defaultId;
        }
        return options[0];
    }

    private void saveIndex(boolean isDay, boolean isMainIndex, int index, int indexId) {
        MarketSettings.setCurrentIndexId(context, isMainIndex, index, isDay, indexId);
    }

    private boolean containsIndex(int indexId, Integer[] options) {
        for (int id : options) {
            if (indexId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds "<class>_<tab>". The class is 0 for an HS index, 1 for a block, 99 for a KCB A-share,
     * 2 for another A-share group, 3 for HS B and -1 otherwise, and the first match wins. The tab
     * is 2 or 3 in day mode and 0 or 1 in minute mode. Example: a KCB stock on the RT minute tab
     * gives "99_0". The capacity of 3 is only an initial size, and longer keys grow the builder.
     */
    private String buildKey(boolean isDay, @NonNull UPMarketData data) {
        StringBuilder key = new StringBuilder(3);
        if (StockUtils.isHSIndex(data.setCode, data.category)) {
            key.append(0);
        } else if (StockUtils.isBlock(data.category)) {
            key.append(1);
        } else if (StockUtils.isHSAGroup(data.category)) {
            if (BoardUtils.isKCB(data.suspendFlag)) {
                key.append(99);
            } else {
                key.append(2);
            }
        } else if (StockUtils.isHSB(data.category)) {
            key.append(3);
        } else {
            key.append(-1);
        }
        key.append("_");
        if (isDay) {
            if (host.isDayKLineTab()) {
                key.append(2);
            } else {
                key.append(3);
            }
        } else if (host.isRTMinuteTab()) {
            key.append(0);
        } else {
            key.append(1);
        }
        return key.toString();
    }

    private int loadSavedIndex(boolean isDay, @NonNull UPMarketData data) {
        String key = buildKey(isDay, data);
        Integer index = lastSelectedMap.get(key);
        return index == null ? 0 : index;
    }

    /**
     * Persists and highlights in one step. With index 0, no view id matches (resource ids are
     * nonzero), so every item turns grey and no scroll happens.
     */
    private void saveSelection(boolean isDay, @NonNull UPMarketData data, int index) {
        String key = buildKey(isDay, data);
        lastSelectedMap.put(key, index);
        highlightItem(index);
    }

    /**
     * Clears the strip and re-inflates it from buildItemIds, with a divider before each item after
     * the first. Children therefore alternate item, divider, item, which scrollToView relies on.
     * An empty id list leaves the container empty.
     */
    private void renderItems(boolean isDay, @NonNull UPMarketData data, int selectedIndex) {
        if (container == null) {
            return;
        }

        View selectedView = null;

        container.removeAllViews();
        Integer[] itemIds = buildItemIds(isDay, data);

        for (int i = 0; i < itemIds.length; ++i) {
            if (i > 0) {
                container.addView(LayoutInflater.from(context)
                        .inflate(R.layout.up_market_stock_scene_kpms_divider, container, false));
            }

            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.up_market_stock_scene_kpms_item, container, false);
            // The item's view id is the R.id constant itself. This lets the click listener,
            // handleClick, highlightItem and the stored selection map a view back to its preset.
            itemView.setId(itemIds[i]);
            itemView.setOnClickListener(clickListener);

            TextView textView = itemView.findViewById(R.id.up_market_stock_scene_kpms_text);
            textView.setText(getItemTitle(itemIds[i]));
            if (selectedIndex == itemIds[i]) {
                textView.setTextColor(itemView.getContext().getResources().getColor(R.color.up_common_selected_color));
                selectedView = itemView;
            } else {
                textView.setTextColor(itemView.getContext().getResources().getColor(R.color.up_common_secondary_more_color));
            }

            ImageView imageView = itemView.findViewById(R.id.up_market_stock_scene_kpms_mark);
            // VIP, Level-2 and paid items each get their own badge drawable. Any other item hides
            // the badge view with GONE.
            if (itemIds[i] == R.id.up_market_stock_kpms_djwtd || itemIds[i] == R.id.up_market_stock_kpms_cpxhd) {
                imageView.setImageResource(R.drawable.up_market_stock_scene_kpms_vip_mark);
            } else if (itemIds[i] == R.id.up_market_stock_kpms_zlgz || itemIds[i] == R.id.up_market_stock_kpms_dde
                    || itemIds[i] == R.id.up_market_stock_kpms_zlzj || itemIds[i] == R.id.up_market_stock_kpms_zlt0
                    || itemIds[i] == R.id.up_market_stock_kpms_zjcd) {
                imageView.setImageResource(R.drawable.up_market_stock_scene_kpms_l2_mark);
            } else if (itemIds[i] == R.id.up_market_stock_kpms_cjdd) {
                imageView.setImageResource(R.drawable.up_market_stock_scene_kpms_pay_mark);
            } else {
                imageView.setVisibility(View.GONE);
            }

            container.addView(itemView);
        }
        // The first render jumps without animation. Later re-highlights in highlightItem scroll
        // smoothly.
        scrollToView(selectedView, false);
    }

    /**
     * The item ids depend on the same category and tab checks as the options. A security that
     * matches none of the category tests gets no items at all.
     */
    private Integer[] buildItemIds(boolean isDay, @NonNull UPMarketData data) {
        ArrayList<Integer> itemIds = new ArrayList<>();
        if (isDay) {
            if (StockUtils.isHSABGroup(data.category)) {
                if (host.isDayKLineTab() && MarketManager.isSupportVip()) {
                    itemIds.add(R.id.up_market_stock_kpms_djwtd);
                    itemIds.add(R.id.up_market_stock_kpms_cpxhd);
                }
                itemIds.add(R.id.up_market_stock_kpms_hjjl);
                if (host.isDayKLineTab()) {
                    itemIds.add(R.id.up_market_stock_kpms_dyzj);

                    // Rechecked inside the AB-group branch, so B shares and KCB stocks on the day
                    // K-line tab stop after dyzj.
                    if (StockUtils.isHSAGroup(data.category) && !BoardUtils.isKCB(data.suspendFlag)) {
                        itemIds.add(R.id.up_market_stock_kpms_wxcp);
                        if (MarketManager.isSupportCjdd()) {
                            itemIds.add(R.id.up_market_stock_kpms_cjdd);
                        }
                        itemIds.add(R.id.up_market_stock_kpms_jzxl);
                        if (MarketManager.isSupportL2()) {
                            itemIds.add(R.id.up_market_stock_kpms_zjcd);
                        }
                    }
                }
                if (MarketManager.isSupportL2() && !BoardUtils.isKCB(data.suspendFlag)) {
                    itemIds.add(R.id.up_market_stock_kpms_zlgz);
                    itemIds.add(R.id.up_market_stock_kpms_dde);
                }
            } else if (StockUtils.isHSIndex(data.setCode, data.category)) {
                if (host.isDayKLineTab()) {
                    itemIds.add(R.id.up_market_stock_kpms_zcyl);
                    itemIds.add(R.id.up_market_stock_kpms_zldk);

                    itemIds.add(R.id.up_market_stock_kpms_dyzj);
                    if (StockFormatUtils.isSupportJZXL(data.code)) {
                        itemIds.add(R.id.up_market_stock_kpms_jzxl);
                    }
                }
                itemIds.add(R.id.up_market_stock_kpms_hjjl);
                if (MarketManager.isSupportL2()) {
                    itemIds.add(R.id.up_market_stock_kpms_zlgz);
                }
            } else if (StockUtils.isBlock(data.category)) {
                if (host.isDayKLineTab()) {
                    itemIds.add(R.id.up_market_stock_kpms_zldk);
                }
                itemIds.add(R.id.up_market_stock_kpms_hjjl);
                if (MarketManager.isSupportL2()) {
                    itemIds.add(R.id.up_market_stock_kpms_zlgz);
                }
            }
        } else {
            if (StockUtils.isHSABGroup(data.category)) {
                if (host.isRTMinuteTab()) {
                    itemIds.add(R.id.up_market_stock_kpms_trad);
                    itemIds.add(R.id.up_market_stock_kpms_mmld);
                    itemIds.add(R.id.up_market_stock_kpms_qkjc);

                    if (MarketManager.isSupportL2() && !BoardUtils.isKCB(data.suspendFlag)) {
                        itemIds.add(R.id.up_market_stock_kpms_zlzj);
                        itemIds.add(R.id.up_market_stock_kpms_zlt0);
                    }
                    itemIds.add(R.id.up_market_stock_kpms_lb);
                    itemIds.add(R.id.up_market_stock_kpms_jlyj);
                } else {
                    itemIds.add(R.id.up_market_stock_kpms_qkjc);
                }
            } else if (StockUtils.isHSIndex(data.setCode, data.category)) {
                if (host.isRTMinuteTab()) {
                    itemIds.add(R.id.up_market_stock_kpms_zldk);
                    itemIds.add(R.id.up_market_stock_kpms_qkjc);
                    itemIds.add(R.id.up_market_stock_kpms_jlyj);
                } else {
                    itemIds.add(R.id.up_market_stock_kpms_qkjc);
                }

            } else if (StockUtils.isBlock(data.category)) {
                if (host.isRTMinuteTab()) {
                    itemIds.add(R.id.up_market_stock_kpms_zldk);
                    itemIds.add(R.id.up_market_stock_kpms_qkjc);
                } else {
                    itemIds.add(R.id.up_market_stock_kpms_qkjc);
                }
            }
        }
        return itemIds.toArray(new Integer[itemIds.size()]);
    }

    /**
     * Maps each item id to its label, with DDE as a literal. An id that is not listed returns
     * null.
     */
    private String getItemTitle(int itemId) {
        if (itemId == R.id.up_market_stock_kpms_wxcp) {
            return context.getResources().getString(R.string.up_market_stock_kpms_wxcp);
        } else if (itemId == R.id.up_market_stock_kpms_djwtd) {
            return context.getResources().getString(R.string.up_market_stock_kpms_djwtd);
        } else if (itemId == R.id.up_market_stock_kpms_cpxhd) {
            return context.getResources().getString(R.string.up_market_stock_kpms_cpxhd);
        } else if (itemId == R.id.up_market_stock_kpms_zjcd) {
            return context.getResources().getString(R.string.up_market_stock_kpms_zjcd);
        } else if (itemId == R.id.up_market_stock_kpms_zlgz) {
            return context.getResources().getString(R.string.up_market_stock_kpms_zlgz);
        } else if (itemId == R.id.up_market_stock_kpms_dde) {
            return "DDE";
        } else if (itemId == R.id.up_market_stock_kpms_qkjc) {
            return context.getResources().getString(R.string.up_market_stock_kpms_qkjc);
        } else if (itemId == R.id.up_market_stock_kpms_zlzj) {
            return context.getResources().getString(R.string.up_market_stock_kpms_zlzj);
        } else if (itemId == R.id.up_market_stock_kpms_zlt0) {
            return context.getResources().getString(R.string.up_market_stock_kpms_zlt0);
        } else if (itemId == R.id.up_market_stock_kpms_lb) {
            return context.getResources().getString(R.string.up_market_stock_kpms_lb);
        } else if (itemId == R.id.up_market_stock_kpms_mmld) {
            return context.getResources().getString(R.string.up_market_stock_kpms_mmld);
        } else if (itemId == R.id.up_market_stock_kpms_dyzj) {
            return context.getResources().getString(R.string.up_market_stock_kpms_dyzj);
        } else if (itemId == R.id.up_market_stock_kpms_trad) {
            return context.getResources().getString(R.string.up_market_stock_kpms_trad);
        } else if (itemId == R.id.up_market_stock_kpms_jlyj) {
            return context.getResources().getString(R.string.up_market_stock_kpms_jlyj);
        } else if (itemId == R.id.up_market_stock_kpms_hjjl) {
            return context.getResources().getString(R.string.up_market_stock_kpms_hjjl);
        } else if (itemId == R.id.up_market_stock_kpms_zldk) {
            return context.getResources().getString(R.string.up_market_stock_kpms_zldk);
        } else if (itemId == R.id.up_market_stock_kpms_zcyl) {
            return context.getResources().getString(R.string.up_market_stock_kpms_zcyl);
        } else if (itemId == R.id.up_market_stock_kpms_jzxl) {
            return context.getResources().getString(R.string.up_market_stock_kpms_jzxl);
        } else if (itemId == R.id.up_market_stock_kpms_cjdd) {
            return context.getResources().getString(R.string.up_market_stock_kpms_cjdd);
        }
        return null;
    }

    private void highlightItem(int index) {
        if (container == null) {
            return;
        }

        View selectedView = null;
        // Walks every child. Children without the text view, such as dividers, are skipped, and
        // the view whose id equals index turns selected while the rest turn secondary.
        for (int i = 0; i < container.getChildCount(); ++i) {
            View view = container.getChildAt(i);
            TextView textView = view.findViewById(R.id.up_market_stock_scene_kpms_text);
            if (textView != null) {
                if (index == view.getId()) {
                    textView.setTextColor(context.getResources().getColor(R.color.up_common_selected_color));
                    selectedView = view;
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.up_common_secondary_more_color));
                }
            }
        }

        scrollToView(selectedView, true);
    }

    private void scrollToView(final View view, final boolean smooth) {
        // Nothing scrolls with fewer than three children, which means fewer than two items once
        // dividers are counted.
        if (view == null || container.getChildCount() < 3) {
            return;
        }
        // Child 2 is the second item. Scrolling to view.right minus its right edge places the
        // selected item where the second item sits. Example: child 2 right 300 and selected right
        // 900 give x = 600. The first two items give x of 0 or less, which the scroll view clamps
        // to 0.
        final View lastChild = container.getChildAt(2);
        // Posted so that the measurements are read after layout. When called right after
        // renderItems, the new views have no positions yet.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (smooth) {
                    scrollView.smoothScrollTo(view.getRight() - lastChild.getRight(), 0);
                } else {
                    scrollView.scrollTo(view.getRight() - lastChild.getRight(), 0);
                }
            }
        });
    }

    // 按所点的快屏项设置主图和副图指标
    private boolean handleClick(int id) {
        // Each preset calls updateIndexSettings with the mode it targets, a main id (0 keeps the
        // main chart) and the vice ids in slot order. The number of vice ids becomes the vice
        // count. Example: hjjl writes day main 3 and vices 101 and 102, so two vice charts.
        if (id == R.id.up_market_stock_kpms_trad) {
            updateIndexSettings(false, 1, 101, 111);
        } else if (id == R.id.up_market_stock_kpms_mmld) {
            updateIndexSettings(false, 1, 101, 121);
        } else if (id == R.id.up_market_stock_kpms_qkjc) {
            updateIndexSettings(false, 2, 101, 111);

        } else if (id == R.id.up_market_stock_kpms_zlzj) {
            updateIndexSettings(false, 1, 101, 109);
        } else if (id == R.id.up_market_stock_kpms_zlt0) {
            updateIndexSettings(false, 1, 101, 119);
        } else if (id == R.id.up_market_stock_kpms_lb) {
            updateIndexSettings(false, 1, 101, 120);
        } else if (id == R.id.up_market_stock_kpms_jlyj) {
            updateIndexSettings(false, 1, 120, 115);

        } else if (id == R.id.up_market_stock_kpms_zldk) {
            // In day mode, zldk leaves the main chart as it is and sets vices 111 and 123. When
            // neither tab is active, nothing is written but true is still returned.
            if (host.isDayKLineTab()) {
                updateIndexSettings(true, 0, 111, 123);
            } else if (host.isRTMinuteTab()) {
                updateIndexSettings(false, 1, 111, 123);
            }
        } else if (id == R.id.up_market_stock_kpms_hjjl) {
            updateIndexSettings(true, 3, 101, 102);
        } else if (id == R.id.up_market_stock_kpms_dyzj) {
            updateIndexSettings(true, 3, 111, 117, 112);

        } else if (id == R.id.up_market_stock_kpms_wxcp) {
            updateIndexSettings(true, 4, 101);
        } else if (id == R.id.up_market_stock_kpms_djwtd) {
            // VIP用户
            if (!VipPrivileges.isVip(context)) {
                UrlNavigator.navigate(context, ServerUrls.getVipURL(context));
                return false;
            }
            updateIndexSettings(true, 5, 101);
        } else if (id == R.id.up_market_stock_kpms_zjcd) {
            updateIndexSettings(true, 11, 127);
        } else if (id == R.id.up_market_stock_kpms_cpxhd) {
            updateIndexSettings(true, 3, 113);
        } else if (id == R.id.up_market_stock_kpms_zlgz) {
            updateIndexSettings(true, 3, 118);
        } else if (id == R.id.up_market_stock_kpms_dde) {
            updateIndexSettings(true, 3, 106, 107, 108);
        } else if (id == R.id.up_market_stock_kpms_zcyl) {
            updateIndexSettings(true, 3, 101, 122);
        } else if (id == R.id.up_market_stock_kpms_jzxl) {
            updateIndexSettings(true, 8, 102);
        } else if (id == R.id.up_market_stock_kpms_cjdd) {
            updateIndexSettings(true, 10, 125, 126);
        }
        // Unknown ids also return true, so the listener stores them as the selection even though
        // no settings change.
        return true;
    }

    /**
     * Persists the preset and then re-applies every slot from storage through applyDefaultIndexes.
     * The panel's current dayKLine is used there, not the isDayKLine argument. A main id of 0 or
     * less skips the main write. Null or empty vice ids leave the vice count and slots unchanged.
     */
    private void updateIndexSettings(boolean isDayKLine, int mainIndex, int... indexId) {
        if (mainIndex > 0) {
            MarketSettings.setCurrentIndexId(context, true, 0, isDayKLine, mainIndex);
        }
        if (indexId != null && indexId.length > 0) {
            MarketSettings.setViceIndexNum(context, isDayKLine, indexId.length);
            for (int i = 0; i < indexId.length; ++i) {
                MarketSettings.setCurrentIndexId(context, false, i, isDayKLine, indexId[i]);
            }
        }

        applyDefaultIndexes(dayKLine);
        // Host is told after the fragment has received the new ids, so it can react to the final
        // settings.
        host.onIndexSettingChanged();
    }

    /**
     * Callback surface the panel needs from its owner. The tab checks decide which items and
     * options exist, and getCurrentFragment is where indexes are applied.
     */
    interface Host {

        void onIndexSettingChanged();

        Fragment getCurrentFragment();

        boolean isDayKLineTab();

        boolean isRTMinuteTab();
    }
}
