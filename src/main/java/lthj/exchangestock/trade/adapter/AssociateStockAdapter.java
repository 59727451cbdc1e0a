/*
 * Binds each AssociateStock's code, name, pinyin and stkName into four TextViews of a row layout,
 * each value passed through StringUtils.orDash. Inflating and recycling are done by
 * BaseDataAdapter.
 */
package lthj.exchangestock.trade.adapter;

import android.view.ViewGroup;

import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ViewHolder;

public class AssociateStockAdapter extends BaseDataAdapter<AssociateStock> {

    public AssociateStockAdapter(List<AssociateStock> items) {
        super(items, R.layout.xct_lthj_layout_more_accmanager2_loginrecord_item_content);
    }

    @Override
    protected void bindView(int position, ViewGroup parent, ViewHolder holder, AssociateStock item) {
        // The view ids come from a login-record layout, so their names do not match the fields
        // shown.
        holder.setText(R.id.xct_lthj_id_loginrecord_lview_item_date, StringUtils.orDash(item.stockCode));
        holder.setText(R.id.xct_lthj_id_loginrecord_lview_item_weektime, StringUtils.orDash(item.stockName));
        holder.setText(R.id.xct_lthj_id_loginrecord_lview_item_place, StringUtils.orDash(item.pinyin));
        holder.setText(R.id.xct_lthj_newqout_id_loginrecord_lview_item_matchtype, StringUtils.orDash(item.stkName));
    }
}
