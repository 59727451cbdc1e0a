/*
 * Shows one supervision record or notice in a shared row layout and turns taps into navigation.
 * The adapter calls bindRecord or bindNotice, which store the entity, position and mode. onClick
 * later reads those fields: a tap on the row opens the stock page built from market, code and
 * name, and a tap on the action view opens the entity's url. The constructor expects the inflated
 * layout to contain all six looked-up ids. Subclasses use the public context field for their own
 * string lookups.
 */
package com.velrodor.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.supervise.data.entity.SuperviseNotice;
import com.velrodor.supervise.data.entity.SuperviseRecord;
import com.velrodor.supervise.data.format.ValueFormatter;

class MarketEventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public Context context;

    private TextView titleText;
    private TextView subtitleText;
    private TextView dateText;
    private TextView priceText;
    private TextView actionText;
    private TextView remarkText;

    /**
     * 监管记录
     */
    private SuperviseRecord record;
    /**
     * 监管公告
     */
    private SuperviseNotice notice;
    private int position;

    /**
     * 模式。0：监管记录，1：监管公告
     */
    private int mode;

    public MarketEventViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        // The whole row and the action view share this one listener. onClick tells them apart by
        // comparing the clicked view with itemView and actionText.
        itemView.setOnClickListener(this);

        titleText = itemView.findViewById(IdRes.supervise_item_title);
        subtitleText = itemView.findViewById(IdRes.supervise_item_subtitle);
        dateText = itemView.findViewById(IdRes.supervise_item_date);
        priceText = itemView.findViewById(IdRes.supervise_item_price);
        actionText = itemView.findViewById(IdRes.supervise_item_action);
        remarkText = itemView.findViewById(IdRes.supervise_item_remark);
        actionText.setOnClickListener(this);
    }

    public void bindRecord(SuperviseRecord r, int position , int mode) {
        // A null entity returns before any field or view changes, so the holder keeps showing what
        // it was bound to before.
        if (r == null) {
            return;
        }

        this.position = position;
        this.mode = mode;
        this.record = r;
        
        // Made visible on each record bind because the end date goes into this view. bindNotice
        // leaves its visibility as it is.
        priceText.setVisibility(View.VISIBLE);

        this.titleText.setText(r.name);
        this.subtitleText.setText(r.code);
        this.dateText.setText(ValueFormatter.format(r.startDate));
        this.priceText.setText(ValueFormatter.format(r.endDate));
        this.actionText.setText(context.getResources().getString(InfoStrings.supervise_action));
    }

    public void bindNotice(SuperviseNotice r, int position, int mode) {
        if (r == null) {
            return;
        }

        this.position = position;
        this.mode = mode;
        this.notice = r;

        this.titleText.setText(r.name);
        this.subtitleText.setText(r.code);
        this.dateText.setText(ValueFormatter.format(r.date));
        this.actionText.setText(context.getResources().getString(InfoStrings.supervise_action));
        // A null or empty remark hides the view. The formatted text is still written, so its
        // content matters only when the remark is non-empty.
        this.remarkText.setVisibility(TextUtils.isEmpty(r.remark) ? View.GONE : View.VISIBLE);
        this.remarkText.setText(context.getResources().getString(InfoStrings.supervise_remark_format,r.remark));

    }

    @Override
    public void onClick(View v) {
        Context ctx = v.getContext();
        // The stored mode, not which entity field is set, picks the branch. A recycled holder that
        // showed a record and now shows a notice has both fields set, and mode 1 makes it use the
        // notice.
        if (v == this.itemView) {
            if (mode == 0) {
                if (record != null) {
                    StockQuote stockQuote = new StockQuote();
                    stockQuote.market = record.market;
                    stockQuote.code = record.code;
                    stockQuote.name = record.name;

                    MarketNavigator.openStockSingle(ctx, stockQuote);
                }
            } else {
                if (notice != null) {
                    StockQuote stockQuote = new StockQuote();
                    stockQuote.market = notice.market;
                    stockQuote.code = notice.code;
                    stockQuote.name = notice.name;

                    MarketNavigator.openStockSingle(ctx, stockQuote);
                }
            }
        } else if (v == this.actionText) {
            if (mode == 0) {
                if (record != null) {
                    // A null or empty url makes the action tap do nothing.
                    if (!TextUtils.isEmpty(record.url)) {
                        UrlSchemeUtils.startUrl(ctx, record.url);
                    }
                }
            } else {
                if (notice != null) {
                    if (!TextUtils.isEmpty(notice.url)) {
                        UrlSchemeUtils.startUrl(ctx, notice.url);
                    }
                }
            }
        }
    }
}
