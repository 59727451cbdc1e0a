/*
 * Lists message categories in a RecyclerView, each row showing an unread badge, an icon, a title,
 * a time and a description. The constructor attaches a MessageTypeDecoration to the given
 * RecyclerView, which reads getGroupId and getItemCount to place spacing and lines between rows.
 * update copies the given types into a list the adapter owns. Each MyHolder remembers the index
 * and item of its last bind and reports clicks and long presses with that index. Rows whose item
 * is null are collapsed rather than removed, so indexes stay aligned with the data.
 */
package com.velrodor.message.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.message.R;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.message.widget.MessageBadgeLayout;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.MyHolder> {
    /**
     * Created once and only cleared and refilled, so it is never null and never shares an object
     * with a caller's list.
     */
    private List<UPMessageType> mDataList = new ArrayList<>();
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private LongClickListener mOnLongClickListener;

    /**
     * The context is used only to build the decoration and is not kept; row binding takes its
     * context from each item view.
     */
    public MessageTypeAdapter(Context context, RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new MessageTypeDecoration(context, this));
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the rows; a null or
     * empty argument clears the list.
     */
    public void update(List<UPMessageType> types) {
        mDataList.clear();
        if (types != null && !types.isEmpty()) {
            mDataList.addAll(types);
        }
        notifyDataSetChanged();
    }

    public UPMessageType getItem(int position) {
        return (position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnLongClickListener(LongClickListener longClickListener) {
        mOnLongClickListener = longClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_message_type_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.bindData(position, mDataList.get(position));
    }

    /**
     * Returns null for an index out of range or a null element; the decoration compares this value
     * for neighbouring rows, and the index after the last row also yields null.
     */
    public String getGroupId(int position) {
        return position >= 0 && position < mDataList.size() && mDataList.get(position) != null
                ? mDataList.get(position).groupId : null;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private UPMessageType mData;
        private MessageBadgeLayout mBadgeLayout;
        private ImageView mIconView;
        private TextView mTitleView;
        private TextView mTimeView;
        private TextView mDescView;
        private int mPosition;

        MyHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mBadgeLayout = itemView.findViewById(R.id.up_message_mbl_icon);
            mIconView = itemView.findViewById(R.id.up_message_iv_icon);
            mTitleView = itemView.findViewById(R.id.up_message_tv_title);
            mTimeView = itemView.findViewById(R.id.up_message_tv_time);
            mDescView = itemView.findViewById(R.id.up_message_tv_desc);
        }

        /**
         * Stores pos and data first so that the click handlers report this bind's index even if
         * the row is later collapsed.
         */
        void bindData(int pos, UPMessageType data) {
            Context context = itemView.getContext();
            mPosition = pos;
            mData = data;

            if (context == null || mData == null) {
                setVisible(false);
            } else {
                // Badge text is capped: a count of 5 shows "5", while a count of 150 becomes
                // "99+", and a count of 0 hides the badge.
                if (mData.unreadCount == 0) {
                    mBadgeLayout.hideBadge();
                } else if (mData.unreadCount > 99) {
                    mBadgeLayout.showBadgeNumber("99+");
                } else {
                    mBadgeLayout.showBadgeNumber(String.valueOf(mData.unreadCount));
                }
                int defaultImageResId = R.mipmap.up_message_default_head;
                if (!TextUtils.isEmpty(mData.iconUrl)) {
                    ImageLoader.load(context, mData.iconUrl).placeholder(defaultImageResId).error(defaultImageResId).into(mIconView);
                } else {
                    mIconView.setImageResource(defaultImageResId);
                }
                String title = mData.title;
                // An empty title shows "-" instead of being hidden, so every visible row keeps the
                // same layout height.
                mTitleView.setText(TextUtils.isEmpty(title) ? "-" : title);
                if (mData.time == 0) {
                    mTimeView.setText(null);
                } else {
                    mTimeView.setText(CommonUtils.formatMessageTime(context, mData.time));
                }
                String desc = mData.desc;
                mDescView.setText(TextUtils.isEmpty(desc) ? "-" : desc);
                setVisible(true);
            }
        }

        @Override
        public void onClick(View v) {
            if (mData != null && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(null, v, mPosition, 0);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The event is returned as handled even when no listener is set or the item is null.
            if (mData != null && mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(mPosition);
            }
            return true;
        }

        /**
         * Collapses or restores a row in place, because a GONE view alone can still keep layout
         * params from a previous bind.
         */
        private void setVisible(boolean visible) {
            boolean currVisible = (itemView.getVisibility() == View.VISIBLE);
            // Returns early when the visibility already matches, so binding a visible row does not
            // reset its layout params again.
            if (visible == currVisible) {
                return;
            }
            // The cast works because onCreateViewHolder inflates with the RecyclerView as parent,
            // which gives the row RecyclerView layout params.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                // A 1×1 size keeps the hidden row nearly zero in size, and the decoration skips
                // GONE children, so it gets no spacing or line.
                params.height = 1;
                params.width = 1;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Receives the index stored at the last bind, not the current adapter position.
     */
    public interface LongClickListener {
        void onLongClick(int position);
    }
}
