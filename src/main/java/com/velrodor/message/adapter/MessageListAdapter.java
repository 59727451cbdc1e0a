/*
 * Shows a list of messages in a RecyclerView, each row with an optional icon, title, content,
 * label and formatted time. The caller passes data in through update or add, and both then refresh
 * the rows and switch the optional empty and clear views. The empty and clear views must be
 * registered with setEmptyAndClearView before update or add for that switching to reach them. Taps
 * on a row go to a single shared click handler, which reads the row index stored on the row's root
 * layout and passes it to the registered item click listener.
 */
package com.velrodor.message.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.message.R;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.message.entity.UPMessage;

import java.util.List;

/**
 * 消息列表Adapter
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the list object the caller passed in, not a copy, and stays null until the first
     * update or add.
     */
    private List<UPMessage> mDataList;

    /**
     * Shown only when the list is null or empty, with mClearView as its opposite, as set in
     * emptyDataCheck.
     */
    private View mEmptyView;
    private View mClearView;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public MessageListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the held reference, so a null or empty newList shows the empty view and makes
     * getItemCount return 0.
     */
    public void update(List<UPMessage> newList) {
        mDataList = newList;
        emptyDataCheck();
        notifyDataSetChanged();
    }

    /**
     * Appends into the same list object stored by an earlier update or add, so that caller's list
     * grows too; when nothing is held yet, newList itself is stored.
     */
    public void add(List<UPMessage> newList) {
        if (mDataList == null) {
            mDataList = newList;
        } else {
            mDataList.addAll(newList);
        }
        emptyDataCheck();
        notifyDataSetChanged();
    }

    /**
     * Runs on every update and add, so views registered later keep their visibility until the next
     * data change.
     */
    private void emptyDataCheck() {
        if (mDataList == null || mDataList.isEmpty()) {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            if (mClearView != null) {
                mClearView.setVisibility(View.GONE);
            }
        } else {
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            if (mClearView != null) {
                mClearView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns null for a negative index, an index past the end or a list that was never set,
     * instead of throwing.
     */
    public UPMessage getItem(int pos) {
        if (mDataList != null && pos >= 0 && pos < mDataList.size()) {
            return mDataList.get(pos);
        }
        return null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Visibility is not refreshed here; it changes only on the next update or add.
     */
    public void setEmptyAndClearView(View emptyView, View clearView) {
        mEmptyView = emptyView;
        mClearView = clearView;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(View.inflate(parent.getContext(), R.layout.up_message_list_item, null));
    }

    /**
     * Each optional field is hidden when empty and shown again when not, so a recycled row never
     * keeps text or icons from an earlier message.
     */
    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        UPMessage data = mDataList.get(position);
        // A null element returns before any view is touched, so the row keeps whatever an earlier
        // bind put in it.
        if (data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.iconUrl)) {
            holder.mHeadImageView.setVisibility(View.GONE);
        } else {
            holder.mHeadImageView.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext, data.iconUrl).placeholder(R.mipmap.up_message_default_head)
                    .error(R.mipmap.up_message_default_head).into(holder.mHeadImageView);
        }

        if (TextUtils.isEmpty(data.title)) {
            holder.mTitleTextView.setVisibility(View.GONE);
        } else {
            holder.mTitleTextView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setText(data.title);
        }
        if (TextUtils.isEmpty(data.content)) {
            holder.mDescTextView.setVisibility(View.GONE);
        } else {
            holder.mDescTextView.setVisibility(View.VISIBLE);
            holder.mDescTextView.setText(data.content);
        }

        if (TextUtils.isEmpty(data.label)) {
            holder.mLabelTextView.setVisibility(View.GONE);
        } else {
            holder.mLabelTextView.setVisibility(View.VISIBLE);
            holder.mLabelTextView.setText(data.label);
        }

        // A time of 0 means no time; the text is cleared so a recycled row does not show an old
        // timestamp.
        if (data.time == 0) {
            holder.mTimeTextView.setText(null);
        } else {
            holder.mTimeTextView.setText(CommonUtils.formatMessageTime(mContext, data.time));
        }
        // The tag is the index at bind time; onClick reads it back, so it is the only link from a
        // tapped row to its item.
        holder.mRootLayout.setTag(position);
        holder.mRootLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is null for a view that was never bound, and then nothing is reported.
        Integer pos = (Integer) v.getTag();
        if (mOnItemClickListener != null && pos != null) {
            // The listener gets no parent AdapterView and an id of 0; only the index is
            // meaningful, and it can be resolved with getItem.
            mOnItemClickListener.onItemClick(null, v, pos, 0);
        }
    }

    /**
     * Looks up the row's child views once per inflated row so that onBindViewHolder does not
     * search for them again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout mRootLayout;
        private ImageView mHeadImageView;
        private TextView mTitleTextView;
        private TextView mDescTextView;
        private TextView mLabelTextView;
        private TextView mTimeTextView;

        MyHolder(View itemView) {
            super(itemView);
            mRootLayout = itemView.findViewById(R.id.up_message_ll_root);
            mHeadImageView = itemView.findViewById(R.id.up_message_iv_head);
            mTitleTextView = itemView.findViewById(R.id.up_message_tv_title);
            mDescTextView = itemView.findViewById(R.id.up_message_tv_desc);
            mLabelTextView = itemView.findViewById(R.id.up_message_tv_label);
            mTimeTextView = itemView.findViewById(R.id.up_message_tv_time);
        }
    }
}
