/*
 * Shows a grid of labelled quote fields, such as prices, volumes, counts and ratios, for one
 * security. setStockData picks an ordered list of field ids from the quote's category, market and
 * subType, and the list is rebuilt only when those change. Each cell's holder then reads the
 * adapter's current quote, plus the separate trade data for the two matched-count fields, to
 * format the value and pick its colour. Text-only fields span two grid columns. Both setters
 * rebind every cell, so a new quote or trade object updates the values without rebuilding the
 * list.
 */
package com.velrodor.event;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.util.NumberFormatter;
import com.velrodor.market.dataset.model.QuoteItem;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.market.dataset.StockTypeHelper;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.quote.util.QuoteFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class StockInfoAdapter extends GridAdapter.ItemAdapter {
    /**
     * Maps each field id to its label string resource and is shared by all adapter instances. A
     * field id with no entry here reads back as 0, which bind shows as the label "-".
     */
    private static final SparseIntArray labelResIds = new SparseIntArray();

    static {
        labelResIds.put(IdRes.info_open, InfoStrings.label_open);
        labelResIds.put(IdRes.info_pre_close, InfoStrings.label_pre_close);
        labelResIds.put(IdRes.info_pre_settle, InfoStrings.label_pre_settle);
        labelResIds.put(IdRes.info_high, InfoStrings.label_high);
        labelResIds.put(IdRes.info_low, InfoStrings.label_low);
        labelResIds.put(IdRes.info_average, InfoStrings.label_average);
        labelResIds.put(IdRes.info_limit_up, InfoStrings.label_limit_up);
        labelResIds.put(IdRes.info_limit_down, InfoStrings.label_limit_down);
        labelResIds.put(IdRes.info_amount, InfoStrings.label_amount);
        labelResIds.put(IdRes.info_volume, InfoStrings.label_volume);
        labelResIds.put(IdRes.info_volume_with_unit, InfoStrings.label_volume_with_unit);
        labelResIds.put(IdRes.info_open_interest, InfoStrings.label_open_interest);
        labelResIds.put(IdRes.info_open_interest_change, InfoStrings.label_open_interest_change);
        labelResIds.put(IdRes.info_turnover_rate, InfoStrings.label_turnover_rate);
        labelResIds.put(IdRes.info_rise_count, InfoStrings.label_rise_count);
        labelResIds.put(IdRes.info_equal_count, InfoStrings.label_equal_count);
        labelResIds.put(IdRes.info_fall_count, InfoStrings.label_fall_count);
        labelResIds.put(IdRes.info_basis_rate, InfoStrings.label_basis_rate);
        labelResIds.put(IdRes.info_basis, InfoStrings.label_basis);
        labelResIds.put(IdRes.info_inner_volume, InfoStrings.label_inner_volume);
        labelResIds.put(IdRes.info_outer_volume, InfoStrings.label_outer_volume);
        labelResIds.put(IdRes.info_amplitude, InfoStrings.label_amplitude);
        labelResIds.put(IdRes.info_premium, InfoStrings.label_premium);
        labelResIds.put(IdRes.info_total_issue, InfoStrings.label_total_issue);
        labelResIds.put(IdRes.info_total_shares, InfoStrings.label_total_shares);
        labelResIds.put(IdRes.info_float_shares, InfoStrings.label_float_shares);
        labelResIds.put(IdRes.info_float_market_value, InfoStrings.label_float_market_value);
        labelResIds.put(IdRes.info_total_market_value, InfoStrings.label_total_market_value);
        labelResIds.put(IdRes.info_lot_size, InfoStrings.label_lot_size);
        labelResIds.put(IdRes.info_net_asset, InfoStrings.label_net_asset);
        labelResIds.put(IdRes.info_pe_static, InfoStrings.label_pe_static);
        labelResIds.put(IdRes.info_pe_ttm, InfoStrings.label_pe_ttm);
        labelResIds.put(IdRes.info_pb, InfoStrings.label_pb);
        labelResIds.put(IdRes.info_dividend_yield, InfoStrings.label_dividend_yield);
        labelResIds.put(IdRes.info_position, InfoStrings.label_position);
        labelResIds.put(IdRes.info_position_change, InfoStrings.label_position_change);
        labelResIds.put(IdRes.info_notice, InfoStrings.label_notice);
        labelResIds.put(IdRes.info_rise_ratio, InfoStrings.label_rise_ratio);
        labelResIds.put(IdRes.info_rise_of_total, InfoStrings.label_rise_of_total);
        labelResIds.put(IdRes.info_fall_of_total, InfoStrings.label_fall_of_total);
        labelResIds.put(IdRes.info_limit_up_of_total, InfoStrings.label_limit_up_of_total);
        labelResIds.put(IdRes.info_period, InfoStrings.label_period);
        labelResIds.put(IdRes.info_matched_of_total, InfoStrings.label_matched_of_total);
        labelResIds.put(IdRes.info_matched_ratio, InfoStrings.label_matched_ratio);
        labelResIds.put(IdRes.info_change_rate, InfoStrings.label_change_rate);
        labelResIds.put(IdRes.info_status, InfoStrings.label_status);
        labelResIds.put(IdRes.info_support, InfoStrings.label_support);
        labelResIds.put(IdRes.info_restrict, InfoStrings.label_restrict);
    }

    /**
     * The latest quote. All cells read it when they bind, and its category, market and subType
     * select the field list.
     */
    private com.velrodor.market.dataset.StockQuote stockData;
    /**
     * Read only by the matched-of-total and matched-ratio cells; while it is null those two cells
     * show "--".
     */
    private QuoteItem tradeData;

    /**
     * The ordered field list whose order is the grid's display order. reloadItems clears and
     * refills this same list object rather than replacing it.
     */
    private List<InfoItem> items = new ArrayList<>();

    /**
     * Used only to get the default value colour, which every field that sets no colour of its own
     * keeps.
     */
    private QuoteDrawableCache colorHelper = new QuoteDrawableCache();

    @Override
    public int getItemCount() {
        // The cell count follows the field list, not the quote, so a null quote still yields cells
        // as long as the list holds items.
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates StockInfoAdapter.ViewHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
        ((ViewHolder) holder).bind(items.get(position));
    }

    @Override
    public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the inflated cell the parent's layout
        // params without adding it yet. The layout must contain the item_name and item_value views
        // that the holder looks up.
        return new StockInfoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.item_stock_info, parent, false));
    }

    /**
     * Only stores the trade object and rebinds. The field list is untouched because no list choice
     * depends on trade data.
     */
    public void setTradeData(QuoteItem trade) {
        tradeData = trade;
        notifyDataSetChanged();
    }

    /**
     * The item list is rebuilt only when it is empty or when category, market or subType changes. Other
     * updates keep the same items and only rebind, so quote ticks do not rebuild the list. Passing
     * null while items exist keeps the current list, and every cell then shows "--". Passing null
     * while the list is empty builds the fallback list.
     */
    public void setStockData(com.velrodor.market.dataset.StockQuote data) {
        // The old category, subType and market are captured before stockData is overwritten, since
        // the comparison needs them. With no previous quote they default to 0. So after a null
        // call has built the fallback list, a quote whose category, subType and market are all 0
        // keeps that fallback list.
        int oldCategory = stockData == null ? 0 : stockData.category;
        int oldSubType = stockData == null ? 0 : stockData.subType;
        int oldMarket = stockData == null ? 0 : stockData.market;
        stockData = data;
        if (items.isEmpty()) {
            reloadItems();
        } else if (data != null) {
            // Any one of the three keys differing triggers a rebuild. For example, switching from
            // a category-13 quote to a category-9 quote replaces the list, while a second
            // category-9 quote in the same market and subType only rebinds.
            if (data.category != oldCategory || data.subType != oldSubType || data.market != oldMarket) {
                reloadItems();
            }
        }
        // Runs on every call, rebuild or not, so changed values reach the visible cells.
        notifyDataSetChanged();
    }

    private void reloadItems() {
        items.clear();
        // Builds from the stockData just stored, so setStockData must assign the field before
        // calling this.
        items.addAll(buildItems(stockData));
    }

    /**
     * An if/else chain in which the first matching condition wins, so order decides the list. For
     * example, a category-9 quote gets the category-9 list even when its market would also match
     * the market test. A category-8 quote in market 2 gets the market list, not the category-8
     * list. A null quote, or one that matches no branch, falls through to the fallback list.
     */
    private static List<InfoItem> buildItems(com.velrodor.market.dataset.StockQuote data) {
        List<InfoItem> items = new ArrayList<>();
        int[] ids = null;
        if (data != null) {
            int stockCategory = data.category;
            // Categories 13 and 14 share one list that includes basis, basis rate, position and
            // position change, and shows volume with a unit.
            if (stockCategory == 13 || stockCategory == 14) {
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_settle,
                        IdRes.info_average,
                        IdRes.info_amplitude,
                        IdRes.info_basis_rate,
                        IdRes.info_basis,
                        IdRes.info_outer_volume,
                        IdRes.info_inner_volume,
                        IdRes.info_position,
                        IdRes.info_volume_with_unit,
                        IdRes.info_position_change,
                        IdRes.info_amount,
                };
            } else if (stockCategory == 9) {
                // Category 9 is the only list here with net asset value.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_limit_up,
                        IdRes.info_limit_down,
                        IdRes.info_net_asset,
                        IdRes.info_amplitude,
                        IdRes.info_amount,
                        IdRes.info_volume,
                        IdRes.info_outer_volume,
                        IdRes.info_inner_volume,
                        IdRes.info_premium,
                        IdRes.info_turnover_rate,
                };
            } else if (data.market == 2 || QuoteColorUtil.isOverseasMarket(data.market)) {
                // Market 2, and any market the helper reports as overseas, shows valuation fields
                // and lot size. This check runs before the category-8, index, option and futures
                // checks, so it overrides them for those markets.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_amount,
                        IdRes.info_turnover_rate,
                        IdRes.info_outer_volume,
                        IdRes.info_inner_volume,
                        IdRes.info_pe_static,
                        IdRes.info_pe_ttm,
                        IdRes.info_pb,
                        IdRes.info_dividend_yield,
                        IdRes.info_total_market_value,
                        IdRes.info_float_market_value,
                        IdRes.info_total_shares,
                        IdRes.info_lot_size,
                };
            } else if (data.category == 8) {
                // Category 8 shows the rise, fall and equal counts together with market values.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_amount,
                        IdRes.info_volume,
                        IdRes.info_rise_count,
                        IdRes.info_fall_count,
                        IdRes.info_equal_count,
                        IdRes.info_turnover_rate,
                        IdRes.info_float_market_value,
                        IdRes.info_total_market_value,
                };
            } else if (QuoteColorUtil.isIndex(data.market, data.category)) {
                // Reached only when the market and category tests above did not match. The helper
                // decides index-ness from both market and category.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_turnover_rate,
                        IdRes.info_amplitude,
                        IdRes.info_amount,
                        IdRes.info_volume,
                        IdRes.info_rise_count,
                        IdRes.info_fall_count,
                        IdRes.info_equal_count,
                };
            } else if (StockTypeHelper.isOption(data.subType)) {
                // Chosen by subType alone. This list includes open interest and its change, and
                // ends with the status and support cells, which span two columns.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_limit_up,
                        IdRes.info_limit_down,
                        IdRes.info_average,
                        IdRes.info_amplitude,
                        IdRes.info_amount,
                        IdRes.info_volume,
                        IdRes.info_open_interest,
                        IdRes.info_open_interest_change,
                        IdRes.info_outer_volume,
                        IdRes.info_inner_volume,
                        IdRes.info_premium,
                        IdRes.info_turnover_rate,
                        IdRes.info_pe_static,
                        IdRes.info_pe_ttm,
                        IdRes.info_pb,
                        IdRes.info_dividend_yield,
                        IdRes.info_float_shares,
                        IdRes.info_total_market_value,
                        IdRes.info_total_issue,
                        IdRes.info_float_market_value,
                        IdRes.info_status,
                        IdRes.info_support,
                };
            } else if (StockTypeHelper.isTreasureFuOption(data.subType)) {
                // Also chosen by subType. Its list is the option list with restrict and notice
                // added and the open-interest pair moved after float market value.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_limit_up,
                        IdRes.info_limit_down,
                        IdRes.info_average,
                        IdRes.info_amplitude,
                        IdRes.info_amount,
                        IdRes.info_volume,
                        IdRes.info_outer_volume,
                        IdRes.info_inner_volume,
                        IdRes.info_premium,
                        IdRes.info_turnover_rate,
                        IdRes.info_pe_static,
                        IdRes.info_pe_ttm,
                        IdRes.info_pb,
                        IdRes.info_dividend_yield,
                        IdRes.info_float_shares,
                        IdRes.info_total_market_value,
                        IdRes.info_total_issue,
                        IdRes.info_float_market_value,
                        IdRes.info_open_interest_change,
                        IdRes.info_open_interest,
                        IdRes.info_status,
                        IdRes.info_support,
                        IdRes.info_restrict,
                        IdRes.info_notice,
                };
            } else if (QuoteColorUtil.isFuturesCategory(data.category)) {
                // The shared futures-category list. For categories 3 and 1, extra two-column text
                // fields are appended below.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_pre_close,
                        IdRes.info_limit_up,
                        IdRes.info_limit_down,
                        IdRes.info_average,
                        IdRes.info_amplitude,
                        IdRes.info_amount,
                        IdRes.info_volume,
                        IdRes.info_outer_volume,
                        IdRes.info_inner_volume,
                        IdRes.info_premium,
                        IdRes.info_turnover_rate,
                        IdRes.info_pe_static,
                        IdRes.info_pe_ttm,
                        IdRes.info_pb,
                        IdRes.info_dividend_yield,
                        IdRes.info_float_shares,
                        IdRes.info_total_market_value,
                        IdRes.info_total_issue,
                        IdRes.info_float_market_value,
                };
                // Category 3 adds status and support, while category 1 also adds restrict. Other
                // futures categories keep the base list.
                if (data.category == 3) {
                    ids = CommonUtils.concatArrays(ids, new int[] {
                            IdRes.info_status,
                            IdRes.info_support,
                    });
                } else if (data.category == 1) {
                    ids = CommonUtils.concatArrays(ids, new int[] {
                            IdRes.info_status,
                            IdRes.info_support,
                            IdRes.info_restrict,
                    });
                }
            } else if (data.category == 28) {
                // Category 28 is the only list using the ratio-style fields: rise ratio, the
                // count-of-total fields, period, the matched fields and the change rate.
                ids = new int[] {
                        IdRes.info_high,
                        IdRes.info_low,
                        IdRes.info_open,
                        IdRes.info_rise_ratio,
                        IdRes.info_rise_of_total,
                        IdRes.info_fall_of_total,
                        IdRes.info_limit_up_of_total,
                        IdRes.info_period,
                        IdRes.info_matched_of_total,
                        IdRes.info_matched_ratio,
                        IdRes.info_turnover_rate,
                        IdRes.info_change_rate,
                        IdRes.info_float_market_value,
                        IdRes.info_total_market_value,
                        IdRes.info_volume,
                        IdRes.info_amount,
                };
            }
        }
        // The fallback used for a null quote or an unmatched one, so the grid is never empty. For
        // example, setStockData(null) on an empty adapter yields these ten cells, each showing
        // "--".
        if (ids == null) {
            ids = new int[] {
                    IdRes.info_limit_up,
                    IdRes.info_limit_down,
                    IdRes.info_outer_volume,
                    IdRes.info_inner_volume,
                    IdRes.info_float_market_value,
                    IdRes.info_total_market_value,
                    IdRes.info_pe_static,
                    IdRes.info_pe_ttm,
                    IdRes.info_pb,
                    IdRes.info_dividend_yield,
            };
        }
        for (int id : ids) {
            // Pairs each id with its label from the static map. A missing mapping gives label 0,
            // which bind renders as "-".
            items.add(new InfoItem(id, labelResIds.get(id)));
        }
        return items;
    }

    /**
     * An inner, non-static class so that bind can read the adapter's current stockData, tradeData
     * and colorHelper at bind time instead of copying them.
     */
    private class ViewHolder extends GridAdapter.ItemHolder {
        private TextView nameView;
        private TextView valueView;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder. bind assumes they exist in the inflated
            // layout.
            nameView = itemView.findViewById(IdRes.item_name);
            valueView = itemView.findViewById(IdRes.item_value);
        }

        /**
         * Sets the label, then the value and colour for the item's field id, then the column span.
         * Each branch that produces no value leaves the default "--" with the default colour.
         */
        public void bind(InfoItem item) {
            Context context = itemView.getContext();
            int labelRes = item == null ? 0 : item.labelRes;
            // A null item or a zero label resource shows "-" rather than calling getString with 0.
            nameView.setText(labelRes == 0 ? "-" : context.getString(labelRes));
            String value = "--";
            if (item != null && stockData != null) {
                int id = item.code;
                // these quotes compare prices with the pre-settlement price instead of the pre-close price
                double baseValue = stockData.preClosePrice;
                // Market 8 or category 13 compares against the pre-settle price. Category 14,
                // although it shares category 13's field list, compares against the pre-close
                // price unless its market is 8.
                if (stockData.market == 8 || stockData.category == 13) {
                    baseValue = stockData.preSettlePrice;
                }
                int valueColor = colorHelper.getDefaultTextColor(context);
                if (id == IdRes.info_open) {
                    value = QuoteColorUtil.formatPrice(stockData.openPrice, stockData.precision);
                    // Open, high, low and average are each coloured by comparing the price with
                    // baseValue. For example, an open of 10.5 against a baseValue of 10.0 is
                    // passed as (10.5, 10.0).
                    valueColor = QuoteColorUtil.getCompareColor(context, stockData.openPrice, baseValue);
                } else if (id == IdRes.info_pre_close) {
                    value = QuoteColorUtil.formatPrice(stockData.preClosePrice, stockData.precision);
                } else if (id == IdRes.info_pre_settle) {
                    value = QuoteColorUtil.formatPrice(stockData.preSettlePrice, stockData.precision);
                } else if (id == IdRes.info_high) {
                    value = QuoteColorUtil.formatPrice(stockData.highPrice, stockData.precision);
                    valueColor = QuoteColorUtil.getCompareColor(context, stockData.highPrice, baseValue);
                } else if (id == IdRes.info_low) {
                    value = QuoteColorUtil.formatPrice(stockData.lowPrice, stockData.precision);
                    valueColor = QuoteColorUtil.getCompareColor(context, stockData.lowPrice, baseValue);
                } else if (id == IdRes.info_average) {
                    value = QuoteColorUtil.formatPrice(stockData.averagePrice, stockData.precision);
                    valueColor = QuoteColorUtil.getCompareColor(context, stockData.averagePrice, baseValue);
                } else if (id == IdRes.info_limit_up) {
                    value = QuoteColorUtil.formatPrice(stockData.limitUpPrice, stockData.precision);
                    // The limit prices hand the helper the price together with the fixed rise
                    // colour, or the fall colour for the down limit, instead of comparing against
                    // baseValue.
                    valueColor = QuoteColorUtil.getValidColor(context, stockData.limitUpPrice, QuoteColorUtil.getRiseColor(context));
                } else if (id == IdRes.info_limit_down) {
                    value = QuoteColorUtil.formatPrice(stockData.limitDownPrice, stockData.precision);
                    valueColor = QuoteColorUtil.getValidColor(context, stockData.limitDownPrice, QuoteColorUtil.getFallColor(context));
                } else if (id == IdRes.info_amount) {
                    value = NumberFormatter.formatBigNumber(stockData.amount);
                } else if (id == IdRes.info_volume) {
                    value = NumberFormatter.formatBigNumber(stockData.volume);
                } else if (id == IdRes.info_volume_with_unit) {
                    value = NumberFormatter.formatBigNumber(stockData.volume) + context.getString(InfoStrings.unit_volume);
                } else if (id == IdRes.info_open_interest) {
                    // Open interest and its change need derivativeInfo. Without it the cell keeps
                    // "--".
                    if (stockData.derivativeInfo != null) {
                        value = NumberFormatter.formatBigNumber(stockData.derivativeInfo.openInterest);
                    }
                } else if (id == IdRes.info_open_interest_change) {
                    if (stockData.derivativeInfo != null) {
                        value = NumberFormatter.formatBigNumber(stockData.derivativeInfo.openInterestChange);
                    }
                } else if (id == IdRes.info_turnover_rate) {
                    value = NumberFormatter.formatPercent(stockData.turnoverRate);
                } else if (id == IdRes.info_rise_count) {
                    // The rise, equal and fall count cells always use their fixed colours,
                    // whatever the values are.
                    value = String.valueOf(stockData.riseCount);
                    valueColor = QuoteColorUtil.getRiseColor(context);
                } else if (id == IdRes.info_equal_count) {
                    value = String.valueOf(stockData.equalCount);
                    valueColor = QuoteColorUtil.getEqualColor(context);
                } else if (id == IdRes.info_fall_count) {
                    value = String.valueOf(stockData.fallCount);
                    valueColor = QuoteColorUtil.getFallColor(context);
                } else if (id == IdRes.info_basis_rate) {
                    // Both basis cells require derivativeInfo and a nonzero underlying price
                    // before showing a value. The colour is still set from basisRate, or from 0
                    // when derivativeInfo is null, even when the text stays "--".
                    if (stockData.derivativeInfo != null && stockData.derivativeInfo.underlyingPrice != 0) {
                        value = NumberFormatter.formatPercent(stockData.derivativeInfo.basisRate);
                    }
                    valueColor = QuoteColorUtil.getChangeColor(context, stockData.derivativeInfo == null ? 0 : stockData.derivativeInfo.basisRate);
                } else if (id == IdRes.info_basis) {
                    if (stockData.derivativeInfo != null && stockData.derivativeInfo.underlyingPrice != 0) {
                        // The basis is derived as underlyingPrice times basisRate. For example,
                        // 4000 × 0.01 gives 40, which is then passed to formatBigNumber.
                        value = NumberFormatter.formatBigNumber(stockData.derivativeInfo.underlyingPrice * stockData.derivativeInfo.basisRate);
                    }
                    valueColor = QuoteColorUtil.getChangeColor(context, stockData.derivativeInfo == null ? 0 : stockData.derivativeInfo.basisRate);
                } else if (id == IdRes.info_inner_volume) {
                    value = NumberFormatter.formatBigNumber(stockData.innerVolume);
                    // The inner and outer volume cells always take the fall and rise colours
                    // respectively.
                    valueColor = QuoteColorUtil.getFallColor(context);
                } else if (id == IdRes.info_outer_volume) {
                    value = NumberFormatter.formatBigNumber(stockData.outerVolume);
                    valueColor = QuoteColorUtil.getRiseColor(context);
                } else if (id == IdRes.info_amplitude) {
                    value = NumberFormatter.formatPercent(stockData.amplitude);
                } else if (id == IdRes.info_premium) {
                    value = NumberFormatter.formatDecimal(stockData.premium, stockData.precision);
                    valueColor = QuoteFormatUtil.getPremiumColor(context, stockData.premium);
                } else if (id == IdRes.info_total_issue || id == IdRes.info_total_shares) {
                    value = NumberFormatter.formatBigNumber(stockData.totalShares);
                } else if (id == IdRes.info_float_shares) {
                    value = NumberFormatter.formatBigNumber(stockData.floatShares);
                } else if (id == IdRes.info_float_market_value) {
                    value = NumberFormatter.formatBigNumber(stockData.floatMarketValue);
                } else if (id == IdRes.info_total_market_value) {
                    value = NumberFormatter.formatBigNumber(stockData.totalMarketValue);
                } else if (id == IdRes.info_lot_size) {
                    value = QuoteFormatUtil.formatLotSize(context, stockData.lotSize);
                } else if (id == IdRes.info_net_asset) {
                    value = QuoteColorUtil.formatPrice(stockData.netAssetValue, stockData.precision);
                } else if (id == IdRes.info_pe_static) {
                    value = QuoteFormatUtil.formatPe(context, stockData.peStatic);
                } else if (id == IdRes.info_pe_ttm) {
                    value = QuoteFormatUtil.formatPe(context, stockData.peTtm);
                } else if (id == IdRes.info_pb) {
                    // P/B is always formatted to 2 decimals, unlike prices, which use the quote's
                    // precision.
                    value = NumberFormatter.formatDecimal(stockData.pb, 2);
                } else if (id == IdRes.info_dividend_yield) {
                    value = QuoteFormatUtil.formatYield(stockData.dividendYield);
                } else if (id == IdRes.info_position) {
                    value = NumberFormatter.formatBigNumber(stockData.position);
                } else if (id == IdRes.info_position_change) {
                    value = NumberFormatter.formatBigNumber(stockData.positionChange);
                } else if (id == IdRes.info_notice) {
                    // The notice text appears only when both flags are true. Otherwise the cell
                    // shows "--".
                    if (stockData.hasNotice && stockData.noticeEnabled) {
                        value = context.getString(InfoStrings.text_notice);
                    }
                } else if (id == IdRes.info_rise_ratio) {
                    // The total of the rise, equal and fall counts is checked before dividing, so
                    // a zero total leaves "--". For example, 30 rises, 10 equal and 60 falls give
                    // 30 / 100 = 0.3, which is passed to formatPercent.
                    int total = stockData.riseCount + stockData.equalCount + stockData.fallCount;
                    if (total > 0) {
                        value = NumberFormatter.formatPercent(stockData.riseCount * 1.0f / total);
                    }
                } else if (id == IdRes.info_rise_of_total) {
                    // Fills the count-of-total format with the rise count and the three-count sum,
                    // for example 30 and 100. Unlike the ratio cell there is no zero guard, since
                    // no division happens here.
                    value = context.getString(InfoStrings.format_count_of_total, stockData.riseCount, stockData.riseCount + stockData.equalCount + stockData.fallCount);
                } else if (id == IdRes.info_fall_of_total) {
                    value = context.getString(InfoStrings.format_count_of_total, stockData.fallCount, stockData.riseCount + stockData.equalCount + stockData.fallCount);
                } else if (id == IdRes.info_limit_up_of_total) {
                    // The limit-up cell uses the same three-count total as the denominator, not a
                    // separate limit-up total.
                    value = context.getString(InfoStrings.format_count_of_total, stockData.limitUpCount, stockData.riseCount + stockData.equalCount + stockData.fallCount);
                } else if (id == IdRes.info_period) {
                    value = context.getString(InfoStrings.format_period, stockData.periodCount);
                } else if (id == IdRes.info_matched_of_total) {
                    if (tradeData != null) {
                        // Pairs the trade's matched count with the quote's three-count total. The
                        // matched-ratio cell below divides by the trade's own totalCount instead.
                        value = context.getString(InfoStrings.format_count_of_total, tradeData.matchedCount, stockData.riseCount + stockData.equalCount + stockData.fallCount);
                    }
                } else if (id == IdRes.info_matched_ratio) {
                    if (tradeData != null && tradeData.totalCount > 0) {
                        // The division happens only when totalCount is positive. For example, 3
                        // matched out of 4 gives 0.75, and that cell then takes the rise colour.
                        value = NumberFormatter.formatPercent(1.0f * tradeData.matchedCount / tradeData.totalCount);
                        valueColor = QuoteColorUtil.getRiseColor(context);
                    }
                } else if (id == IdRes.info_change_rate) {
                    value = NumberFormatter.formatPercent(stockData.changeRatio);
                    valueColor = QuoteColorUtil.getChangeColor(context, stockData.changeRatio);
                } else if (id == IdRes.info_status) {
                    if (stockData.hasStatus) {
                        // When hasStatus is false the status cell stays "--"; otherwise it shows
                        // on or off text from statusOn.
                        value = context.getString(stockData.statusOn ? InfoStrings.text_status_on : InfoStrings.text_status_off);
                    }
                } else if (id == IdRes.info_support) {
                    value = context.getString(stockData.supported ? InfoStrings.text_yes : InfoStrings.text_no);
                } else if (id == IdRes.info_restrict) {
                    // A true restricted flag shows the "no" text and a false one shows "yes", the
                    // reverse of how the support cell maps its flag.
                    value = context.getString(stockData.restricted ? InfoStrings.text_no : InfoStrings.text_yes);
                }
                // Text and colour are applied once after the branch chain, so each branch only
                // needs to set the local value and valueColor.
                valueView.setText(value);
                valueView.setTextColor(valueColor);
            } else {
                // Reached when either the item or the adapter's quote is null. The label set above
                // is still shown.
                valueView.setText("--");
                valueView.setTextColor(QuoteColorUtil.getEqualColor(context));
            }
            // The cast needs the grid to supply UPAdapterGridView.LayoutParams for its cells. Any
            // other params type throws a ClassCastException here.
            UPAdapterGridView.LayoutParams lp = (UPAdapterGridView.LayoutParams) itemView.getLayoutParams();
            int id = item == null ? 0 : item.code;
            // text-only items span two columns
            if (id == IdRes.info_notice || id == IdRes.info_status || id == IdRes.info_support || id == IdRes.info_restrict) {
                // The span is assigned on every bind, either 2 or 1, so a span set for one field
                // never carries over to a later field bound to the same holder.
                lp.columnSpan = 2;
            } else {
                lp.columnSpan = 1;
            }
            // Re-setting the params makes the grid pick up the changed span.
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * One grid cell. code is the field id that bind dispatches on, and labelRes is its label
     * string resource, or 0 when none is mapped.
     */
    private static class InfoItem {
        public int code;
        public int labelRes;

        InfoItem(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }
    }
}
