/*
 * Adapter that fills one row per PositionStock with its code, name and current amount, each passed
 * through StringUtils.orDash. Row creation and recycling come from BaseDataAdapter.
 */
package lthj.exchangestock.trade.adapter;

import android.view.ViewGroup;

import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ViewHolder;

public class PositionStockAdapter extends BaseDataAdapter<PositionStock> {

    public PositionStockAdapter(List<PositionStock> items) {
        super(items, R.layout.xct_lthj_layout_more_accmanager2_loginrecord_item_content_myassert);
    }

    @Override
    protected void bindView(int position, ViewGroup parent, ViewHolder holder, PositionStock item) {
        holder.setText(R.id.xct_lthj_id_loginrecord_lview_item_date, StringUtils.orDash(item.stockCode));
        holder.setText(R.id.xct_lthj_id_loginrecord_lview_item_weektime, StringUtils.orDash(item.stockName));
        // Only three fields are bound. Any other views in this layout keep their values from the
        // layout or from a recycled row.
        holder.setText(R.id.xct_lthj_id_loginrecord_lview_item_place, StringUtils.orDash(item.curAmt));
    }

}
