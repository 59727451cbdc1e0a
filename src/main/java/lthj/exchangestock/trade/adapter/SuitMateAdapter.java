/*
 * Lists name/flag pairs, each row a String[] with the name at index 0 and a flag at index 1. A
 * flag of "0" shows "匹配" in blue, and any other value shows "不匹配" in red. Rows are reused through
 * a SuitMateViewHolder stored in each view's tag. getItem and getItemId are not backed by the data
 * and return null and 0.
 */
package lthj.exchangestock.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lthj.exchangestock.trade.R;

public class SuitMateAdapter extends BaseAdapter {
    private List<String[]> rows = null;

    private Context context = null;

    public SuitMateAdapter(List<String[]> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuitMateViewHolder holder = null;
        View row = null;
        if (convertView == null) {
            holder = new SuitMateViewHolder();
            // Inflated with no parent, so the layout's own root layout params are not applied.
            row = LayoutInflater.from(context).inflate(R.layout.suit_mate_item, null);
            holder.nameView = (TextView) row.findViewById(R.id.item1);
            holder.matchView = (TextView) row.findViewById(R.id.item2);
            row.setTag(holder);
        } else {
            row = convertView;
            // Recycled rows already hold their holder in the tag set when they were built.
            holder = (SuitMateViewHolder) convertView.getTag();
        }

        String[] rowsContent = rows.get(position);
        holder.nameView.setText(rowsContent[0]);
        // For example, {"A", "0"} shows "匹配", while {"A", "1"} or {"A", ""} shows "不匹配". Index 1
        // must exist.
        holder.matchView.setText("0".equals(rowsContent[1]) ? "匹配" : "不匹配");
        holder.matchView.setTextColor("0".equals(rowsContent[1]) ? context.getResources()
                .getColor(R.color.lthj_trade_color_font_blue) :  context.getResources()
                .getColor(R.color.lthj_trade_color_font_red));
        return row;
    }

    class SuitMateViewHolder {
        TextView nameView;
        TextView matchView;
    }

}
