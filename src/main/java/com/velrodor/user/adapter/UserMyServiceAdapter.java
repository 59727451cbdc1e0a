/*
 * Builds a fixed menu of service entries for a RecyclerView, one row per drawable in mIconIds,
 * paired by index with a label in mTextIds. Each entry is a SparseArray of strings holding the
 * icon resource id, the label and a tip flag. Icon ids are therefore stored as text and parsed
 * back with Integer.parseInt whenever a row is bound or clicked. setOrderCount sets the tip on the
 * order entry, and a tap reports the entry's icon id to the listener, so the listener tells
 * entries apart by drawable rather than by position.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.AppConfig;
import com.velrodor.user.R;

import java.util.ArrayList;
import java.util.List;

public class UserMyServiceAdapter extends RecyclerView.Adapter {

    /**
     * Keys into each entry's SparseArray; ICON_KEY is the smallest key, which onClick relies on
     * when it reads valueAt(0).
     */
    private static final int ICON_KEY = 0;

    private static final int TEXT_KEY = 1;

    private static final int TIP_KEY = 2;

    private final int[] mIconIds = {
            R.drawable.up_user_mine_order_ic, R.drawable.up_user_mine_advisor_ic,
            R.drawable.up_user_mine_course_ic, R.drawable.up_user_mine_data_ic,
            R.drawable.up_user_mine_risk_ic, R.drawable.up_user_mine_activity_ic,
            R.drawable.up_user_mine_contract_ic, R.drawable.up_user_mine_night_ic,
            R.drawable.up_user_mine_shits_ic, R.drawable.up_user_mine_hotline_ic,
            R.drawable.up_user_mine_setting_ic
    };

    /**
     * Must keep the same length and order as mIconIds, since the constructor reads both arrays
     * with the same index.
     */
    private final int[] mTextIds = {
            R.string.up_user_service_order_text, R.string.up_user_service_adviser_text,
            R.string.up_user_service_course_text, R.string.up_user_service_data_text,
            R.string.up_user_service_risk_text, R.string.up_user_service_activity_text,
            R.string.up_user_service_contract_text, R.string.up_user_service_night_text,
            R.string.up_user_service_shits_text, R.string.up_user_service_hotline_text,
            R.string.up_user_service_setting_text
    };

    private OnServiceItemClickListener mItemClick;

    private List<SparseArray<String>> mList;

    public UserMyServiceAdapter(Context context, OnServiceItemClickListener clickListener) {
        mItemClick = clickListener;

        mList = new ArrayList<>();

        for (int i=0;i < mIconIds.length;i++){
            SparseArray<String> sparseArray = new SparseArray<>();
            sparseArray.put(ICON_KEY, String.valueOf(mIconIds[i]));
            sparseArray.put(TEXT_KEY, context.getString(mTextIds[i]));
            // Every entry starts with the tip hidden; any tip value other than "0" makes the tip
            // view visible.
            sparseArray.put(TIP_KEY, "0");
            // In night mode the night entry is swapped for the day icon and day label, so a click
            // on it then reports the day drawable id instead of the night one.
            if ((mIconIds[i] == R.drawable.up_user_mine_night_ic || mIconIds[i] == R.drawable.up_user_mine_day_ic) && AppConfig.isNightMode(context)) {
                sparseArray.put(ICON_KEY, String.valueOf(R.drawable.up_user_mine_day_ic));
                sparseArray.put(TEXT_KEY, context.getString(R.string.up_user_service_day_text));
            }
            mList.add(sparseArray);
        }
    }

    /**
     * Stores count as the order entry's tip value: a null or empty count is ignored and the old
     * value stays, "0" hides the tip, and any other text such as "3" shows it. Only the first
     * entry with the order drawable is updated, and the list is then redrawn once.
     */
    public void setOrderCount(String count) {

        if (mList == null || mList.isEmpty() || TextUtils.isEmpty(count)) {
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            if (Integer.parseInt(mList.get(i).get(ICON_KEY)) == R.drawable.up_user_mine_order_ic) {
                mList.get(i).put(TIP_KEY, count);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public List<SparseArray<String>> getData() {
        return mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_user_mine_service_item,
                parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final UserMyServiceAdapter.ViewHolder viewHolder = (UserMyServiceAdapter.ViewHolder) holder;

        SparseArray<String> data = mList.get(position);
        if (data == null) {
            return;
        }

        if (TextUtils.equals(data.get(TIP_KEY), "0")) {
            viewHolder.tipView.setVisibility(View.GONE);
        } else {
            viewHolder.tipView.setVisibility(View.VISIBLE);
        }

        viewHolder.imageView.setImageResource(Integer.parseInt(data.get(ICON_KEY)));
        viewHolder.textView.setText(data.get(TEXT_KEY));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView imageView;
        final TextView textView;
        final ImageView tipView;

        private ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.user_mine_service_item_iv);
            textView = (TextView) itemView.findViewById(R.id.user_mine_service_item_tv);
            tipView = (ImageView) itemView.findViewById(R.id.user_mine_service_item_tip);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is not currently bound to an adapter position, for
            // example while a data update is pending.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (mItemClick != null && mList != null && mList.size() > position) {
                // SparseArray keeps its keys in ascending order, so valueAt(0) is the ICON_KEY
                // value and the listener gets the drawable id, for example the order icon's id for
                // the first entry.
                mItemClick.OnServiceItemClick(Integer.parseInt(mList.get(position).valueAt(0)));
            }
        }
    }

    public interface OnServiceItemClickListener {
        void OnServiceItemClick(int iconId);
    }
}
