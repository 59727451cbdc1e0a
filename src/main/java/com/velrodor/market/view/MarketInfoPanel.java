/*
 * A panel with three optional sections: a flow of tag names, a rise/fall statistics row, and a
 * detail button that opens a MessageDialog. bindData sets each section's visibility from its flag
 * and data, then shows the panel only if at least one section is visible; the panel starts gone.
 * The detail button carries the bound Stock2 as its tag, and onClick reads it back to build the
 * dialog. The dialog's report button opens a ThemeShareDialog through the FragmentManager that
 * bindData saved.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.widget.BaseAdapterFlowView;
import com.velrodor.common.widget.BaseAdapterFlowView.ItemAdapter;
import com.velrodor.common.widget.BaseAdapterFlowView.ItemHolder;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.resources.QuoteDrawableCache;
import com.velrodor.market.R;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.alarm.ui2.MarketFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情详情面板
 */
public class MarketInfoPanel extends FrameLayout implements View.OnClickListener {
    /**
     * This field and the next are set by bindData only when showDetailIcon is true. They are read
     * when the dialog is built, so a later bind without the icon keeps the earlier values.
     */
    private boolean showStockName;
    private FragmentManager fragmentManager;

    // 标签view
    private View tagContainer;
    private TagAdapter tagAdapter;

    // 统计view
    private View statsContainer;
    private ImageView trendIcon;
    private TextView valueText, firstStatText, secondStatText;

    // 查看详情view
    private TextView detailButton;

    public MarketInfoPanel(Context context) {
        this(context, null);
    }

    public MarketInfoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.up_view_market_info_panel, this);

        tagContainer = findViewById(R.id.up_market_info_panel_tags_container);
        BaseAdapterFlowView tagsView = (BaseAdapterFlowView) tagContainer.findViewById(R.id.up_market_info_panel_tags_view);
        tagAdapter = new TagAdapter();
        tagsView.setAdapter(tagAdapter);

        statsContainer = findViewById(R.id.up_market_info_panel_stats_container);
        trendIcon = (ImageView) statsContainer.findViewById(R.id.up_market_info_panel_trend_icon);
        valueText = (TextView) statsContainer.findViewById(R.id.up_market_info_panel_stats_value);
        firstStatText = (TextView) statsContainer.findViewById(R.id.up_market_info_panel_first_stats);
        secondStatText = (TextView) statsContainer.findViewById(R.id.up_market_info_panel_second_stats);

        detailButton = (TextView) findViewById(R.id.up_market_info_panel_detail_button);
        detailButton.setOnClickListener(this);

        // The panel stays hidden until bindData finds a section to show.
        setVisibility(GONE);
    }

    /**
     * 绑定行情数据
     *
     * @param context         Context
     * @param cache           绘制工具
     * @param stockQuote      行情数据
     * @param stock           标签、统计和详情所用的数据
     * @param showTags        是否显示标签
     * @param showStats       是否显示统计信息
     * @param totalCount      统计信息中的总数
     * @param showDetailIcon  是否显示详情图标
     * @param showStockName   否显示股票名字
     * @param fragmentManager FragmentManager
     */
    public void bindData(Context context, QuoteDrawableCache cache, Stock2 stockQuote, Stock2 stock, boolean showTags, boolean showStats, int totalCount,
                         boolean showDetailIcon, boolean showStockName, FragmentManager fragmentManager) {
        if (showTags) {
            // 显示标签
            List<String> typeList = new ArrayList<>();
            // Tag types whose name MarketFormatter resolves to empty are dropped. The container
            // therefore hides when none resolve, and also when the stock or its tag array is null
            // or empty.
            if (stock != null && stock.tagTypes != null && stock.tagTypes.length > 0) {
                for (int i = 0; i < stock.tagTypes.length; i++) {
                    String typeName = MarketFormatter.getTypeName(context, stock.tagTypes[i]);
                    if (!TextUtils.isEmpty(typeName)) {
                        typeList.add(typeName);
                    }
                }
            }
            tagAdapter.setTags(typeList);
            if (tagAdapter.getItemCount() == 0) {
                tagContainer.setVisibility(GONE);
            } else {
                tagContainer.setVisibility(VISIBLE);
            }
        } else {
            tagContainer.setVisibility(GONE);
        }

        if (showStats) {
            // 更新涨跌统计
            if (stock != null) {
                // The icon follows the sign of trendValue; zero and the no-data branch use the
                // same drawable.
                if (stock.trendValue > 0) {
                    trendIcon.setImageResource(R.drawable.up_drawable_lower_s0);
                } else if (stock.trendValue < 0) {
                    trendIcon.setImageResource(R.drawable.up_drawable_lower_q0);
                } else {
                    trendIcon.setImageResource(R.drawable.up_drawable_lower_r0);
                }
                valueText.setText(String.valueOf(stock.trendValue));
                valueText.setTextColor(QuoteColorUtil.getColorByValue(context, stock.trendValue));

                // The rise text is coloured with the up colour from its start to the first slash,
                // and the fall text below uses the down colour in the same way. Both formatted
                // strings must therefore contain a slash.
                String rising = context.getString(R.string.up_info_panel_stats_rising, stock.riseCount, totalCount);
                SpannableString ss = new SpannableString(rising);
                ss.setSpan(new ForegroundColorSpan(QuoteColorUtil.getUpColor(context)), 0, rising.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstStatText.setText(ss);

                String falling = context.getString(R.string.up_info_panel_stats_falling, stock.fallCount, totalCount);
                ss = new SpannableString(falling);
                ss.setSpan(new ForegroundColorSpan(QuoteColorUtil.getDownColor(context)), 0, falling.indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                secondStatText.setText(ss);
            } else {
                // With no stock, the row is still shown, filled with placeholders and the cache's
                // text colour.
                trendIcon.setImageResource(R.drawable.up_drawable_lower_r0);
                valueText.setText("--");
                valueText.setTextColor(cache.getTextColor(context));

                firstStatText.setText("--");
                secondStatText.setText("--");
            }
            statsContainer.setVisibility(VISIBLE);
        } else {
            statsContainer.setVisibility(GONE);
        }

        if (showDetailIcon) {
            // 设置查看详情按钮
            this.showStockName = showStockName;
            this.fragmentManager = fragmentManager;
            String detail = stock == null ? null : stock.detail;
            // The button keeps the stock as its tag even when hidden. Empty detail text leaves
            // nothing to open, so the button is hidden.
            detailButton.setTag(stock);
            if (TextUtils.isEmpty(detail)) {
                detailButton.setVisibility(GONE);
            } else {
                String extTip = context.getString(R.string.up_stock_info_ext_tip, detail);
                SpannableString innerSs = new SpannableString(extTip);
                // Bold covers exactly the first five characters of the formatted tip, so the
                // resource text must be at least that long.
                innerSs.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                detailButton.setText(innerSs);
                detailButton.setVisibility(VISIBLE);
            }
        } else {
            detailButton.setVisibility(GONE);
        }

        // 更新主控件可见性
        if (tagContainer.getVisibility() != GONE || statsContainer.getVisibility() != GONE || detailButton.getVisibility() != GONE) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private void reportClick(String stockName, Stock2 stockQuote, View v) {
        String title = TextUtils.isEmpty(stockName) ? "--" : stockName;
        ThemeShareDialog.ShareInfo data = new ThemeShareDialog.ShareInfo(title, stockQuote.setCode, stockQuote.code, stockQuote.category);
        ThemeShareDialog.newThemeInstance(data, fragmentManager, "dzjd-tsyb");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_info_panel_detail_button) {
            // This is the tag set in bindData. It is null when bound without a stock, and then the
            // click does nothing.
            Stock2 stock = (Stock2) view.getTag();
            if (stock != null) {
                showDetailDialog(getContext(), stock.name, stock.detail, stock.reportData, stock);
            }
        }
    }

    /**
     * 用弹框来显示详情
     *
     * @param context     Context
     * @param stockName   股票名字
     * @param stockDetail 详情文本
     * @param stockType   不为空且有权限时显示报告按钮
     * @param stockQuote  点击报告按钮时使用的数据
     */
    private void showDetailDialog(Context context, String stockName, String stockDetail, String stockType, Stock2 stockQuote) {
        MessageDialog innerDialog = new MessageDialog(context);

        if (showStockName) {
            // The name passes through CommonUtils.replaceMaskedWords before it enters the title;
            // an empty name shows a placeholder.
            String title = context.getString(R.string.up_stock_name_detail_title, TextUtils.isEmpty(stockName) ? "--" : CommonUtils.replaceMaskedWords(context, stockName));
            innerDialog.setTitle(title);
        } else {
            innerDialog.setTitle(context.getString(R.string.up_stock_detail_title));
        }

        innerDialog.setMessage(stockDetail);
        innerDialog.setNegativeText(R.string.up_act_close);
        // The report button needs a non-empty reportData string, one of the AUTH_IDS permissions
        // and a FragmentManager from bindData. Otherwise only the close button appears.
        if (!TextUtils.isEmpty(stockType) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
            if (fragmentManager != null) {
                innerDialog.setPositiveText(R.string.up_stock_info_report_text);
                innerDialog.setPositiveClickListener(v -> reportClick(stockName, stockQuote, v));
            }
        }

        innerDialog.show(fragmentManager);
    }

    private static class TagViewHolder extends ItemHolder {
        private TextView textView;

        TagViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated item layout must itself be a TextView.
            textView = (TextView) itemView;
        }

        public void bindText(String text) {
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);
        }
    }

    /**
     * Backs the tag flow view with its own list, which setTags fills by copying the given names.
     */
    private static class TagAdapter extends ItemAdapter {
        private List<String> tags = new ArrayList<>();

        @Override
        public int getItemCount() {
            return tags.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            ((TagViewHolder) holder).bindText(tags.get(position));
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_item_zt_tag, parent, false);
            return new TagViewHolder(itemView);
        }

        /**
         * Replaces the names and refreshes the flow view; a null list leaves it empty.
         */
        public void setTags(List<String> tagList) {
            tags.clear();
            if (tagList != null) {
                tags.addAll(tagList);
            }
            notifyDataSetChanged();
        }
    }
}
