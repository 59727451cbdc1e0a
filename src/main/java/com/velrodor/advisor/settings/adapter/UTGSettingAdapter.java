/*
 * Backs a settings list in a RecyclerView, where each SettingItem is built from a JSON string and
 * shown as one row with a title, an explanation text and a new-tag marker. The public setters find
 * the first item of a given type, change its fields in place and redraw the whole list, so callers
 * can update the type 1 and type 2 rows after the list is on screen. Row clicks go from each view
 * holder back to the adapter's single OnItemClickListener, together with the item at the clicked
 * position.
 */
package com.velrodor.advisor.settings.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.common.util.CacheUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UTGSettingAdapter extends RecyclerView.Adapter<UTGSettingAdapter.UTGSettingsHolder> {

    private OnItemClickListener mItemClickListener;
    private List<SettingItem> mDataList;

    public UTGSettingAdapter(List<SettingItem> dataList, OnItemClickListener listener) {
        this.mItemClickListener = listener;
        this.mDataList = dataList;
    }

    /**
     * Stores the raw byte count and a formatted string in the first type 1 item only, then stops;
     * if no item has type 1, nothing changes and no redraw happens.
     */
    public void setCacheSize(long size) {
        for (SettingItem item : mDataList) {
            // type 1: cache item
            if (item.type == 1) {
                item.cacheSize = size;
                item.explain = CacheUtils.getFormatSize(size);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only the first type 2 item gets the flag; bindData turns it into the tip view's visibility.
     */
    public void setNewVersionTag(boolean newTag) {
        for (SettingItem item : mDataList) {
            // type 2: version item
            if (item.type == 2) {
                item.newTag = newTag;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Overwrites the same type 2 item's explain text, so a later call replaces what the JSON gave
     * it.
     */
    public void setVersionCode(CharSequence versionCode) {
        for (SettingItem item : mDataList) {
            if (item.type == 2) {
                item.explain = versionCode;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public UTGSettingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new UTGSettingsHolder(inflater.inflate(R.layout.utg_settings_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(UTGSettingsHolder holder, int position) {
        // Rows are recycled, so bindData must set every view each time, including hiding the tip
        // when newTag is false.
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mDataList == null ? 0 :mDataList.size();
    }


    /**
     * Inner, not static, so click handling can read the adapter's listener and list directly.
     */
    class UTGSettingsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTitleTv;
        private TextView mNewTv;
        private TextView mExplainTv;

        private UTGSettingsHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mTitleTv = itemView.findViewById(R.id.utg_settings_title_tv);
            mNewTv = itemView.findViewById(R.id.utg_settings_tip_iv);
            mExplainTv = itemView.findViewById(R.id.utg_settings_explain_tv);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Looks the item up at click time, so the item passed matches the row's current
                // adapter position.
                mItemClickListener.onItemClick(mDataList.get(getAdapterPosition()));
            }
        }

        void bindData(SettingItem item) {
            mTitleTv.setText(item.title);
            mNewTv.setVisibility(item.newTag ? View.VISIBLE : View.GONE);
            mExplainTv.setText(item.explain);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SettingItem item);
    }



    public static class SettingItem {
        public int type;
        public String title;
        public CharSequence explain;
        public long cacheSize;
        public boolean newTag;

        /**
         * On malformed JSON the exception is only printed and the fields keep their defaults: type
         * 0, null title and explain.
         */
        public SettingItem(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                type = jsonObject.optInt("type");
                title = jsonObject.optString("title");
                explain = jsonObject.optString("explain");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
