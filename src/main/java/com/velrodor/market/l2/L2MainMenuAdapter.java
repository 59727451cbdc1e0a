/*
 * Supplies an expandable list with a fixed two-level menu: the group headers come from a string
 * array resource, and each group's rows are four MenuItem entries built once in the constructor
 * from id, drawable and string resources. The adapter methods read these two collections by
 * position. The view methods reuse recycled rows through holders stored in each view's tag, so a
 * row is bound without repeated findViewById lookups.
 */
package com.velrodor.market.l2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.market.R;

import java.util.ArrayList;
import java.util.List;

public class L2MainMenuAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private String[] groupTitles;

    /**
     * Index i holds the rows of group i. It is filled in the constructor and never changed
     * afterwards, so position lookups always see the same eight entries.
     */
    private List<List<MenuItem>> childItems;

    public L2MainMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        groupTitles = res.getStringArray(R.array.up_market_l2_main_group);
        // The capacity only presizes the list. Exactly two groups are added below, so the title
        // array must hold two entries for group positions to line up with these lists.
        childItems = new ArrayList<>(groupTitles.length);

        List<MenuItem> itemList1 = new ArrayList<>(4);
        itemList1.add(new MenuItem(R.id.up_market_l2_hysz, R.drawable.up_market_l2_hysz, res.getString(R.string.up_market_l2_hysz_title), res.getString(R.string.up_market_l2_hysz_summary)));
        itemList1.add(new MenuItem(R.id.up_market_l2_zjxf, R.drawable.up_market_l2_zjxf, res.getString(R.string.up_market_l2_zjxf_title), res.getString(R.string.up_market_l2_zjxf_summary)));
        itemList1.add(new MenuItem(R.id.up_market_l2_sdtj, R.drawable.up_market_l2_sdtj, res.getString(R.string.up_market_l2_sdtj_title), res.getString(R.string.up_market_l2_sdtj_summary)));
        itemList1.add(new MenuItem(R.id.up_market_l2_zlyd, R.drawable.up_market_l2_zlyd, res.getString(R.string.up_market_l2_zlyd_title), res.getString(R.string.up_market_l2_zlyd_summary)));

        List<MenuItem> itemList2 = new ArrayList<>(4);
        itemList2.add(new MenuItem(R.id.up_market_l2_dyyh, R.drawable.up_market_l2_dyyh, res.getString(R.string.up_market_l2_dyyh_title), res.getString(R.string.up_market_l2_dyyh_summary)));
        itemList2.add(new MenuItem(R.id.up_market_l2_dyeh, R.drawable.up_market_l2_dyeh, res.getString(R.string.up_market_l2_dyeh_title), res.getString(R.string.up_market_l2_dyeh_summary)));
        itemList2.add(new MenuItem(R.id.up_market_l2_hjy, R.drawable.up_market_l2_hjy, res.getString(R.string.up_market_l2_hjy_title), res.getString(R.string.up_market_l2_hjy_summary)));
        itemList2.add(new MenuItem(R.id.up_market_l2_pks, R.drawable.up_market_l2_pks, res.getString(R.string.up_market_l2_pks_title), res.getString(R.string.up_market_l2_pks_summary)));

        // The order of these adds sets the group position: itemList1 becomes group 0 and itemList2
        // becomes group 1, matching the first and second titles.
        childItems.add(itemList1);
        childItems.add(itemList2);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the item's view id resource rather than its position, so a child keeps the same
        // id if rows are reordered; this backs the true returned by hasStableIds.
        return childItems.get(groupPosition).get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means no recycled row is available. In that case a row is inflated
        // with the parent for layout params but not attached, and its holder is cached in the tag.
        // Otherwise the tag already holds a GroupViewHolder created here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.up_market_l2_main_group_item_view, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.title.setText(groupTitles[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.up_market_l2_main_item_view, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still shows the previous
        // item's icon and text.
        holder.bind(childItems.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The fields are set only in the constructor. id doubles as the stable child id, iconRes is a
     * drawable resource, and title and summary are strings already resolved from resources.
     */
    private class MenuItem {
        private int id;
        private int iconRes;
        private String title;
        private String summary;

        MenuItem(int id, int iconRes, String title, String summary) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.summary = summary;
        }
    }

    private class GroupViewHolder {
        private TextView title;

        GroupViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.up_market_l2_main_group_item_title);
        }
    }

    private class ChildViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView summary;

        ChildViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.up_market_l2_main_item_icon);
            title = (TextView) v.findViewById(R.id.up_market_l2_main_item_title);
            summary = (TextView) v.findViewById(R.id.up_market_l2_main_item_summary);
        }

        void bind(MenuItem item) {
            // A null item leaves the row showing whatever was bound before, instead of throwing.
            if (item == null) {
                return;
            }
            this.title.setText(item.title);
            this.summary.setText(item.summary);
            this.icon.setImageResource(item.iconRes);
        }
    }
}
