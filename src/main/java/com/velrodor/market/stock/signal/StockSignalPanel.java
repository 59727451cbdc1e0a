/*
 * Shows a list of indicator templates for a stock detail screen and applies the chosen template's
 * indicator codes to the host's trend chart fragment. The host calls bind first, then select,
 * onCodeChanged or onStockChanged, and each of these leads into refresh. refresh reloads the
 * adapter's templates and picks a stored or configured template: if one is found, its codes go
 * through tryApply and applyCodes. Otherwise bindItems resolves each primary and secondary code
 * separately. Template ids and indicator ids persist through IndexSettings, keyed by
 * selectedIndex. Every chart update goes to the fragment returned by PanelHost.
 */
package com.velrodor.market.stock.signal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ResourceIds;
import com.velrodor.alarm.ui2.ListFilter;
import com.velrodor.alarm.ui2.MarketPageHelper;
import com.velrodor.index.IndexConfigManager;
import com.velrodor.index.IndexSettings;
import com.velrodor.market.stock.detail.StockTrendFragment;
import com.velrodor.market.stock.detail.StockTrendFragment2;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.sdk.marketui.config.IndexConfig;
import com.velrodor.sdk.marketui.config.IndexDefinition;
import com.velrodor.sdk.marketui.util.MarketTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情Panel: 指标模板列表
 */
final class StockSignalPanel {
    private final Context context;
    private final PanelHost host;
    private UPHScrollView scrollView;
    private SignalAdapter adapter;
    private IndexDefinition.Item[] primaryItems;
    private IndexDefinition.Item[] secondaryItems;
    private TextView moreView;
    /**
     * Starts at -1, so the first select call counts as a change and reloads the item lists;
     * afterwards it is passed to settings and helpers as the type key.
     */
    private int selectedIndex = -1;

    private StockQuote stock;
    private int pageType;

    interface PanelHost {
        Fragment getFragment();

        void onItemsChanged();
    }

    StockSignalPanel(Context context, PanelHost host) {
        this.context = context;
        this.host = host;
    }

    /**
     * Must run before select or refresh; if the layout lacks the list view, the adapter stays null
     * and resolveDefault then always yields 0.
     */
    void bind(View view, StockQuote stock) {
        this.stock = stock;
        scrollView = view.findViewById(IdRes.signal_scroll_view);
        UPAdapterListView listView = view.findViewById(IdRes.signal_list_view);
        if (listView != null) {
            adapter = new SignalAdapter();
            listView.setAdapter(adapter);
        }
        moreView = view.findViewById(IdRes.signal_more_view);
        if (moreView != null) {
            moreView.setOnClickListener(moreClickListener);
        }
    }

    /**
     * Clears the stored template for the old selectedIndex (id 0) before switching, so returning
     * to that key later falls back to per-position indicator settings.
     */
    void onCodeChanged(int code) {
        if (stock != null) {
            saveSelection(selectedIndex, 0);
        }
        select(code);
    }

    void onStockChanged(StockQuote quote) {
        // A missing previous stock counts as category 0 and precision 0, so a first quote with
        // both values 0 triggers no refresh.
        int category = this.stock != null ? this.stock.category : 0;
        int precision = this.stock != null ? this.stock.precision : 0;
        this.stock = quote;
        if (quote != null && (quote.category != category || quote.precision != precision)) {
            refresh(selectedIndex, true);
        }
    }

    /**
     * 选中指定的自选指标
     */
    public void select(int id) {
        // Re-selecting the same id still refreshes, but skips reloading primaryItems and
        // secondaryItems.
        boolean selectChanged = selectedIndex != id;
        selectedIndex = id;
        refresh(id, selectChanged);
    }


    public int getCode(boolean isReal, int position) {
        return resolveCode(selectedIndex, isReal, position);
    }

    public IndexDefinition.Item[] getPrimaryItems() {
        return primaryItems;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public IndexDefinition.Item[] getSecondaryItems() {
        return secondaryItems;
    }

    private void bindItems(int type) {
        boolean[] list = {true, false};
        // One primary slot, plus as many secondary slots as the stored count for this type; with a
        // count of 3, codes are pushed for primary 0 and secondary 0, 1, 2.
        int[] limitList = {1, IndexSettings.getViceIndexNumber(context, type)};
        for (int i = 0; i < list.length; i++) {
            for (int j = 0; j < limitList[i]; j++) {
                int code = resolveCode(type, list[i], j);
                bindItem(list[i], j, code);
            }
        }
    }

    private void bindItem(boolean isPrimary, int position, int code) {
        if (isPrimary) {
            // 设置主图指标
            notifyTabChanged(code);
        } else {
            notifyPageItem(position, code);
        }
    }

    /**
     * Falls back in order: stored id, helper default, first item in the list, then 0. For example,
     * if the stored id is absent or disabled but the default is enabled in the list, the default
     * is returned.
     */
    private int resolveCode(int type, boolean isPrimary, int position) {
        IndexDefinition.Item[] items = isPrimary ? primaryItems : secondaryItems;
        int defaultCode = MarketPageHelper.getSubIndex(context, type, isPrimary, position);
        int code = IndexSettings.getIndexId(context, type, isPrimary, position, defaultCode);
        if (isValid(code, items)) {
            return code;
        }
        if (isValid(defaultCode, items)) {
            return defaultCode;
        }
        // An empty or not yet loaded list yields 0.
        return items == null || items.length == 0 ? 0 : items[0].id;
    }

    /**
     * A stored template id wins over the configured one; a configured templateId of 0 is treated
     * as none. The result must be present and enabled in the adapter's current items, or 0 is
     * returned.
     */
    private int resolveDefault(int type) {
        Integer code = IndexSettings.getTemplateId(context, type);
        if (code == null) {
            IndexConfig.Group indexConfig = IndexConfigManager.getIndexConfig(context, type);
            if (indexConfig != null && indexConfig.templateId != 0) {
                code = indexConfig.templateId;
            }
        }
        if (code != null && adapter != null && isAvailable(code, adapter.getItems())) {
            return code;
        }
        return 0;
    }

    private void loadLists(int type, StockQuote quote) {
        primaryItems = MarketPageHelper.getVisibleItems(context, quote, type);
        secondaryItems = MarketPageHelper.getFilteredItems(context, quote, type);
    }

    /**
     * Only the first item with a matching id decides the result, through its enabled check.
     */
    private boolean isValid(int code, IndexDefinition.Item[] list) {
        if (list != null) {
            for (IndexDefinition.Item item : list) {
                if (code == item.id) {
                    return MarketPageHelper.isItemEnabled(context, item);
                }
            }
        }
        return false;
    }

    private boolean isAvailable(int code, List<IndexDefinition.TemplateInfo> mergeList) {
        if (mergeList != null) {
            for (IndexDefinition.TemplateInfo item : mergeList) {
                if (code == item.id) {
                    return ListFilter.isEnabled(context, item);
                }
            }
        }
        return false;
    }

    /**
     * Nothing happens until a stock is known. Adapter items are set before resolveDefault because
     * that method checks the id against them. The lists are reloaded before bindItems or tryApply,
     * which read them through resolveCode.
     */
    private void refresh(int type, boolean isChanged) {
        if (stock == null) {
            return;
        }
        if (adapter != null) {
            adapter.setItems(ListFilter.getFilteredList(context, stock, type));
        }
        int templateId = resolveDefault(type);
        if (isChanged) {
            loadLists(type, stock);
        }
        updateAdapterSelection(templateId);
        if (templateId != 0) {
            IndexDefinition.TemplateInfo listItem = IndexConfigManager.getIndexTemplate(context, templateId);
            // A template the user lacks permission for is not opened here (checkAuth false); the
            // stored template is cleared instead. A template id with no matching template info
            // changes nothing.
            if (listItem != null && !tryApply(listItem, false)) {
                saveSelection(type, 0);
            }
        } else {
            bindItems(type);
        }
    }

    /**
     * Persists the template id and moves the adapter highlight to match; id 0 leaves nothing
     * highlighted unless an item has id 0.
     */
    private void saveSelection(int type, int id) {
        IndexSettings.setTemplateId(context, type, id);
        updateAdapterSelection(id);
    }

    /**
     * Only type 3 templates need a permission check. With checkAuth true, a click on a locked
     * template opens its link if one is set, but still returns false so the caller saves nothing.
     */
    private boolean tryApply(IndexDefinition.TemplateInfo listItem, boolean checkAuth) {
        if (listItem.type == 3) {
            if (!listItem.hasPermission(context)) {
                if (checkAuth) {
                    if (!TextUtils.isEmpty(listItem.linkUrl)) {
                        UrlSchemeUtils.startUrl(context, listItem.linkUrl);
                    }
                }
                return false;
            }
        }
        applyCodes(selectedIndex, listItem.indexIds);
        return true;
    }

    /**
     * The first code becomes the primary indicator and the rest fill secondary positions from 0.
     * For codes {a, b, c}, the primary is a, the vice count is 2, and secondary 0 is b and
     * secondary 1 is c. A one-element array leaves the vice count and secondary ids unchanged. The
     * codes are then pushed to the fragment, and the host is told.
     */
    private void applyCodes(int type, int[] codes) {
        if (codes != null && codes.length > 0) {
            IndexSettings.setIndexId(context, type, true, 0, codes[0]);
        }
        if (codes != null && codes.length > 1) {
            // The count is stored under the type mapped by MarketTypeUtils.getSettingType, unlike
            // the index ids, which use the type directly.
            IndexSettings.setViceIndexNumber(context, MarketTypeUtils.getSettingType(type), codes.length - 1);
            for (int i = 1; i < codes.length; ++i) {
                IndexSettings.setIndexId(context, type, false, i - 1, codes[i]);
            }
        }
        bindItems(selectedIndex);
        host.onItemsChanged();
    }

    private void notifyTabChanged(int code) {
        // Only the two trend fragment types receive the code; any other fragment, or null, is
        // ignored.
        Fragment fragment = host.getFragment();
        if (fragment instanceof StockTrendFragment2) {
            ((StockTrendFragment2) fragment).setMainIndicator(code);
        } else if (fragment instanceof StockTrendFragment) {
            ((StockTrendFragment) fragment).setMainIndicatorType(code);
        }
    }

    private void updateAdapterSelection(int id) {
        if (adapter != null) {
            adapter.setSelectedId(id);
        }
    }

    private void notifyPageItem(int position, int code) {
        Fragment fragment = host.getFragment();
        if (fragment instanceof StockTrendFragment2) {
            ((StockTrendFragment2) fragment).setSubIndicator(position, code);
        } else if (fragment instanceof StockTrendFragment) {
            ((StockTrendFragment) fragment).setSubIndicatorType(position, code);
        }
    }

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only these two page types open a page; any other value opens nothing, yet the click
            // is still counted below.
            if (pageType == 3005) {
                UrlSchemeUtils.startUrl(context, "https://pickstock.example/fivestarpool?1");
            } else if (pageType == 3009) {
                // The target page depends on whether the user holds any of the default auth ids.
                if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds)) {
                    UrlSchemeUtils.startUrl(context, "https://cdn.example/acm/202012/20201203hhb2/index.html");
                } else {
                    UrlSchemeUtils.startUrl(context, "https://stockpool.example/stock?1");
                }
            }
            TeachAnalytics.trackCount("ggxqy058");
        }
    };

    private class SignalAdapter extends UPAdapterListView.Adapter {
        /**
         * Owned by the adapter: setItems copies into this list rather than keeping the caller's
         * list.
         */
        private List<IndexDefinition.TemplateInfo> items = new ArrayList<>();
        /**
         * Compared against item ids in bind; it starts at 0 until setSelectedId is called.
         */
        private int selectedId;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((SignalHolder) holder).bind(items.get(position));
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SignalHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.signal_list_item, parent, false));
        }

        public List<IndexDefinition.TemplateInfo> getItems() {
            return items;
        }

        /**
         * A null list empties the adapter rather than keeping the old items.
         */
        public void setItems(List<IndexDefinition.TemplateInfo> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        void setSelectedId(int id) {
            selectedId = id;
            notifyDataSetChanged();
        }

        private class SignalHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener, View.OnLayoutChangeListener {
            private IndexDefinition.TemplateInfo item;
            private TextView nameView;
            private TextView valueView;

            SignalHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(IdRes.signal_item_name);
                valueView = itemView.findViewById(IdRes.signal_item_desc);
                itemView.setOnClickListener(this);
            }

            public void bind(IndexDefinition.TemplateInfo item) {
                this.item = item;
                // Uses scrollView's context, so bind must have found the scroll view before rows
                // are drawn.
                Context context = scrollView.getContext();
                // Masked words are replaced before display; an empty result or a null item shows
                // "--".
                String name = CommonUtils.replaceMaskedWords(context, item == null ? null : item.name);
                nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
                String sub = item == null ? null : item.desc;
                if (TextUtils.isEmpty(sub)) {
                    valueView.setVisibility(View.GONE);
                } else {
                    valueView.setText(sub);
                    valueView.setVisibility(View.VISIBLE);
                }
                // For the selected row, a one-shot layout listener is registered on the scroll
                // view so it scrolls to this row after the next layout. Removing first keeps
                // repeated binds from stacking duplicate listeners.
                if (item != null && item.id == selectedId) {
                    scrollView.removeOnLayoutChangeListener(this);
                    scrollView.addOnLayoutChangeListener(this);
                    nameView.setTextColor(ContextCompat.getColor(context, ColorIds.item_text_selected));
                } else {
                    nameView.setTextColor(ContextCompat.getColor(context, ColorIds.item_text_normal));
                }
            }

            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                final int id = item.id;
                // Each of these template ids sends its own usage count; other ids send none.
                if (id == 6017) {
                    TeachAnalytics.trackCount("ggxqy072");
                } else if (id == 6007) {
                    TeachAnalytics.trackCount("ggxqy047");
                } else if (id == 6006) {
                    TeachAnalytics.trackCount("ggxqy051");
                } else if (id == 6012) {
                    TeachAnalytics.trackCount("ggxqy061");
                } else if (id == 6008) {
                    TeachAnalytics.trackCount("ggxqy066");
                } else if (id == 6010) {
                    TeachAnalytics.trackCount("ggxqy067");
                } else if (id == 6013) {
                    TeachAnalytics.trackCount("ggxqy068");
                } else if (id == 5004) {
                    TeachAnalytics.trackCount("ggxqy076");
                } else if (id == 6009) {
                    TeachAnalytics.trackCount("ggxqy073");
                } else if (id == 6016) {
                    TeachAnalytics.trackCount("ggxqy071");
                }

                // The template id is saved only when its codes were applied, so a locked template
                // keeps the previous highlight.
                if (tryApply(item, true)) {
                    saveSelection(selectedIndex, id);
                }
            }

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Unregisters itself, so the scroll happens once per bind of the selected row.
                scrollView.removeOnLayoutChangeListener(this);
                StockSignalPanel.this.scrollView.scrollToView(itemView, true);
            }
        }

    }
}
