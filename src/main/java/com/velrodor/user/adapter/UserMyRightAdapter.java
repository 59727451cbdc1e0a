/*
 * Feeds a RecyclerView with one row per SessionInfo in a list supplied from outside. Each bound
 * row shows the entry's mobile field as text and loads an icon image from its nickname field,
 * using a default placeholder. It also loads a mark image from the token field, but only when that
 * field is non-empty. A tap on a row goes through its holder to an optional listener, which
 * receives the entry and its position.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.sdk.user.entity.SessionInfo;
import com.velrodor.user.R;

import java.util.List;

public class UserMyRightAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SessionInfo> mList;

    private OnRightsItemClickListener mListener;

    public UserMyRightAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps a reference to the caller's list and redraws every row, so later changes to that list
     * appear only after another notify call.
     */
    public void setData(List<SessionInfo> data) {
        mList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRightsItemClickListener listener) {
        mListener = listener;
    }

    public List<SessionInfo> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.up_user_my_rights_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        SessionInfo info = mList.get(position);
        // A null entry leaves the recycled row showing whatever it displayed before.
        if (info == null) {
            return;
        }
        viewHolder.mRightsNameTv.setText(info.mobile);
        ImageLoader.load(mContext, info.nickname).placeholder(R.mipmap.up_user_up_icon_defalut).into(viewHolder.mRightsIconIv);
        if (!TextUtils.isEmpty(info.token)) {
            ImageLoader.load(mContext, info.token).into(viewHolder.mMarkView);
            viewHolder.mMarkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMarkView.setVisibility(View.GONE);
        }
    }

    public interface OnRightsItemClickListener {
        void onRightsItemClick(SessionInfo info, int curPosition);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mRightsNameTv;
        final ImageView mRightsIconIv;
        final ImageView mMarkView;
        MyViewHolder(View itemView) {
            super(itemView);
            mRightsNameTv = (TextView) itemView.findViewById(R.id.up_user_my_right_item_name_tv);
            mRightsIconIv = (ImageView) itemView.findViewById(R.id.up_user_my_rights_item_icon_iv);
            mMarkView = (ImageView) itemView.findViewById(R.id.up_user_my_rights_item_icon_mark);
        }

        @Override
        public void onClick(View view) {
            int positon = getAdapterPosition();
            // getAdapterPosition is negative while the row has no bound position, so the range
            // check keeps taps made during layout changes from reaching the listener with an
            // invalid index.
            if (mListener != null && positon >= 0 && positon < mList.size()) {
                mListener.onRightsItemClick(mList.get(positon), positon);
            }
        }
    }
}
