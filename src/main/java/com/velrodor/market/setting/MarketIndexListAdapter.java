/*
 * A RecyclerView adapter that lists index settings, giving each row a name, a category tag chosen
 * through IndexHelper, a check mark for the current index and a help or settings icon. setData
 * replaces the adapter's own list, and setCurrentIndexId moves the check mark by rebinding all
 * rows. Each ViewHolder listens on the row body and on its settings area, and it resolves the
 * adapter position at click time before passing the model and position to the matching listener.
 */
package com.velrodor.market.setting;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.market.R;
import com.velrodor.market.helper.IndexHelper;

import java.util.ArrayList;
import java.util.List;

public class MarketIndexListAdapter extends RecyclerView.Adapter<MarketIndexListAdapter.ViewHolder> {
    private Context mContext;
    private List<MarketIndexSettingModel> mData;
    /**
     * Compared with each row's indexId during binding; it stays 0 until setCurrentIndexId is
     * called.
     */
    private int mCurrentIndexId;

    private ItemClickListener mItemClick;
    private SettingClickListener mSettingClick;

    /**
     * item点击事件
     */
    public interface ItemClickListener {
        void onItemclick(MarketIndexSettingModel data, int position);
    }

    /**
     * 配置页面点击事件
     */
    public interface SettingClickListener {
        void onSettingclick(MarketIndexSettingModel data, int position);
    }

    public MarketIndexListAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MarketIndexSettingModel> datas) {
        // A null or empty list is ignored, so the previous rows stay shown and this method cannot
        // clear the list.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        // Created lazily; the caller's entries are copied into the adapter's own list, so later
        // changes to the caller's list do not reach it.
        if (null == mData) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void setCurrentIndexId(int id) {
        this.mCurrentIndexId = id;
        // A full refresh is used because both the old and the new checked rows need rebinding.
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClickListener itemClick) {
        this.mItemClick = itemClick;
    }

    public void setSettingClick(SettingClickListener settingClick) {
        this.mSettingClick = settingClick;
    }

    /**
     * Returns the adapter's own list, which is null before the first non-empty setData.
     */
    public List<MarketIndexSettingModel> getData() {
        return mData;
    }

    @Override
    public MarketIndexListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                                int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.up_market_setting_index_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarketIndexListAdapter.ViewHolder viewHolder, int position) {

        MarketIndexSettingModel data = mData.get(position);
        if (data == null) {
            return;
        }
        viewHolder.name.setText(data.name);
        viewHolder.tag.setVisibility(View.VISIBLE);
        // The checks run in order and the first matching category sets the tag; an index in no
        // category hides it.
        if (IndexHelper.isVipIndex(data.indexId)) {
            viewHolder.tag.setText(mContext.getString(R.string.up_market_index_setting_vip_tag));
        } else if (IndexHelper.isL2Index(data.indexId)) {
            viewHolder.tag.setText(mContext.getString(R.string.up_market_index_setting_l2_tag));
        } else if (IndexHelper.isXsStudentIndex(data.indexId)
                || IndexHelper.isXsfstpIndex(data.indexId)) {
            viewHolder.tag.setText(mContext.getString(
                    R.string.up_market_index_setting_xsbdw_tag));
        } else if (IndexHelper.isCjddIndex(data.indexId)) {
            viewHolder.tag.setText(mContext.getString(R.string.up_market_index_setting_cjdd_tag));
        } else {
            viewHolder.tag.setVisibility(View.GONE);
        }

        if (mCurrentIndexId == data.indexId) {
            viewHolder.selectIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectIv.setVisibility(View.GONE);
        }

        // Reset on every bind because holders are recycled; without it a recycled row could keep
        // the settings icon of an earlier item.
        viewHolder.settingIv.setBackgroundResource(R.drawable.up_common_help_icon);

        if (IndexHelper.isCanSetting(data.indexId, data.settable)) {
            viewHolder.settingIv.setBackgroundResource(R.drawable.up_market_setting_set_ic);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView name;
        final TextView tag;
        final RelativeLayout settingLayout;
        final ImageView selectIv;
        final ImageView settingIv;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.index_list_item_name);
            tag = (TextView) view.findViewById(R.id.index_list_item_tag);
            settingLayout = (RelativeLayout) view.findViewById(R.id.index_list_item_setting);
            selectIv = (ImageView) view.findViewById(R.id.index_list_item_select);
            settingIv = (ImageView) view.findViewById(R.id.index_list_item_setting_iv);

            // The body and the settings area share one handler and are told apart by view id.
            view.findViewById(R.id.index_list_item_item).setOnClickListener(this);
            view.findViewById(R.id.index_list_item_setting).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Read at click time so the position stays current after items move; it is negative
            // while the holder has no adapter position, and such clicks are ignored.
            int position = getAdapterPosition();

            if (position < 0) {
                return;
            }
            if (v.getId() == R.id.index_list_item_item) {
                if (mItemClick != null) {
                    mItemClick.onItemclick(getItem(position), position);
                }
            } else if (v.getId() == R.id.index_list_item_setting) {
                if (mSettingClick != null) {
                    mSettingClick.onSettingclick(getItem(position), position);
                }
            }
        }
    }

    /**
     * Returns null when there is no data; otherwise it expects a position within the list.
     */
    private MarketIndexSettingModel getItem(int position) {
        if (mData == null || mData.isEmpty()) {
            return null;
        }
        return mData.get(position);
    }

}
