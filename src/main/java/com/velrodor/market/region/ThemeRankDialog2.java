/*
 * Builds a popup ranking of the stocks that recur most across themes. buildRanking counts how many
 * themes list each stock among their first ten, sorts by that count and keeps the top ten.
 * showRanking then loads the result into RankAdapter and opens the AlertDialog. Each
 * RankViewHolder draws its own badge for places one to three, a shortened name and the count
 * against a max of 10, and opens the stock's info page on tap. The detail button hands the dialog
 * window's decor view to an OnDetailClickListener.
 */
package com.velrodor.market.region;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThemeRankDialog2 implements View.OnClickListener {

    /**
     * Created once in the constructor and reused; show and dismiss check isShowing, so repeated
     * calls do nothing extra.
     */
    private AlertDialog dialog;

    private RankAdapter adapter;

    private OnDetailClickListener listener;

    /**
     * Builds the whole dialog up front; nothing appears until showRanking or show is called.
     */
    public ThemeRankDialog2(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent window background so only the inflated layout's own background is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = View.inflate(context, ResourceIds.theme_rank_dialog2, null);

        view.findViewById(IdRes.rank_close).setOnClickListener(this);
        view.findViewById(IdRes.rank_detail).setOnClickListener(this);

        UPAdapterListView rankList = (UPAdapterListView) view.findViewById(IdRes.rank_list);
        adapter = new RankAdapter();
        rankList.setAdapter(adapter);

        int margin = context.getResources().getDimensionPixelSize(DrawableIds.dialog_margin);
        // The same pixel margin on left, right and bottom, none on top.
        dialog.setView(view, margin, 0, margin, margin);
    }

    /**
     * Example: if three themes all include one stock in their first ten, its count is 3; a stock
     * at position 11 or later in a theme is not counted for that theme.
     */
    private List<RankItem> buildRanking(List<Stock2.DateColumn> themes) {
        List<RankItem> ranking = new ArrayList<>();

        // 遍历所有板块，取每个板块的前十个股票，按股票出现的次数排序取前十个
        if (!themes.isEmpty()) {
            SparseArray<RankItem> map = new SparseArray<>();
            for (Stock2.DateColumn theme : themes) {
                if (theme != null && theme.stocks != null && !theme.stocks.isEmpty()) {
                    for (int i = 0; i < Math.min(theme.stocks.size(), 10); i++) {
                        Stock2.StockCell stock = theme.stocks.get(i);
                        if (stock != null) {
                            // The returned int is the map key, so stocks that yield the same key
                            // are merged into one RankItem.
                            int marketCode = UPMarketDataCache.p(stock.setCode, stock.code);
                            RankItem item = map.get(marketCode);
                            if (item != null) {
                                ++item.count;
                            } else {
                                // First sighting: count starts at 1 and max is fixed at 10, the
                                // same per-theme cap as the loop above.
                                item = new RankItem(stock.setCode, stock.code, stock.name, 10, 1);
                                map.put(marketCode, item);
                            }
                        }
                    }
                }
            }
            // SparseArray yields values in ascending key order and Collections.sort is stable, so
            // stocks with equal counts keep that key order.
            for (int i = 0; i < map.size(); i++) {
                ranking.add(map.valueAt(i));
            }
            Collections.sort(ranking, new Comparator<RankItem>() {
                @Override
                public int compare(RankItem o1, RankItem o2) {
                    // Negated so the highest count comes first.
                    return -CommonUtils.compareLongs(o1.count, o2.count);
                }
            });
        }

        // Keeps at most ten; subList returns a view backed by ranking.
        return ranking.size() > 10 ? ranking.subList(0, 10) : ranking;
    }

    /**
     * 显示排行榜
     *
     * @param themes 所有板块
     */
    public boolean showRanking(List<Stock2.DateColumn> themes) {
        // Returns false and leaves the dialog closed when there are no themes or nothing to rank;
        // returns true once it is showing.
        if (themes != null && !themes.isEmpty()) {
            List<RankItem> ranking = buildRanking(themes);
            if (ranking != null && !ranking.isEmpty()) {
                adapter.setItems(ranking);
                show();
                return true;
            }
        }
        return false;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.rank_close) {
            dismiss();

        } else if (v.getId() == IdRes.rank_detail) {
            Window window = dialog.getWindow();
            // Nothing happens without both a window and a listener.
            if (window != null && listener != null) {
                listener.onDetailClick(window.getDecorView());
            }
        }
    }

    /**
     * One ranked stock; max and count are the two arguments of the value text's format, in that
     * order.
     */
    public static class RankItem {
        public int setCode = 0;
        public String code = "";
        public String name = "";
        public int max = 0;
        public int count = 0;

        public RankItem(int setCode, String code, String name, int max, int count) {
            this.setCode = setCode;
            this.code = code;
            this.name = name;
            this.max = max;
            this.count = count;
        }
    }

    private static class RankAdapter extends UPAdapterListView.Adapter {

        /**
         * The adapter keeps its own copy, so later changes to a passed list do not show here.
         */
        private List<RankItem> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.theme_rank_item, parent, false));
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            ((RankViewHolder) holder).bind(items.get(position), position);
        }

        void setItems(List<RankItem> items) {
            this.items.clear();

            if (items != null) {
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }
    }

    private static class RankViewHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {

        private TextView indexView;
        private TextView nameView;
        private TextView valueView;

        private RankItem item;

        public RankViewHolder(View itemView) {
            super(itemView);

            indexView = (TextView) itemView.findViewById(IdRes.rank_item_index);
            nameView = (TextView) itemView.findViewById(IdRes.rank_item_name);
            valueView = (TextView) itemView.findViewById(IdRes.rank_item_value);

            itemView.setOnClickListener(this);
        }

        /**
         * index is zero-based: position 0 gets the first badge and label '1', and positions 3 and
         * later share the generic badge.
         */
        public void bind(RankItem item, int index) {
            this.item = item;

            Context context = itemView.getContext();
            int number = index + 1;
            if (number == 1) {
                indexView.setBackgroundResource(ImageIds.rank_index_first);
            } else if (number == 2) {
                indexView.setBackgroundResource(ImageIds.rank_index_second);
            } else if (number == 3) {
                indexView.setBackgroundResource(ImageIds.rank_index_third);
            } else {
                indexView.setBackgroundResource(ImageIds.rank_index_other);
            }
            indexView.setText(String.valueOf(number));

            String name = (item == null) ? null : item.name;
            // A seven-character name keeps its first five characters plus '...'; names of five or
            // fewer stay whole.
            if (!TextUtils.isEmpty(name) && name.length() > 5) {
                name = name.substring(0, 5) + "...";// 名字过长时进行截取并展示"..."
            }
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            if (item == null) {
                valueView.setText("--");
            } else {
                valueView.setText(context.getString(InfoStrings.theme_rank_count_format, item.max,  item.count));
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the stock info page for the bound item, using its set code and code.
            if (v == itemView && item != null) {
                Context context = v.getContext();
                AppRouter.openStockInfo(context, item.setCode, item.code);
            }
        }
    }

    public interface OnDetailClickListener {
        void onDetailClick(View windowView);
    }
}
