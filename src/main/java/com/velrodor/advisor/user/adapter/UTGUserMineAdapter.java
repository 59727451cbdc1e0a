/*
 * Shows a settings-style menu list under a fixed header: adapter position 0 is the header, and
 * position p shows mDataList item p-1. Items flagged loginShow are shown or hidden with the login
 * state, which the constructor reads from UserApi and updateLoginStatus later changes. Hidden
 * items stay in the list and are bound as zero-height rows, so positions never shift. A decoration
 * callback reads the same list and visibility flags to decide where group gaps go, and a click
 * hands the bound MineMenuItem to the registered listener.
 */
package com.velrodor.advisor.user.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.user.menu.MineMenuItem;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.user.adapter.UserItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UTGUserMineAdapter extends RecyclerView.Adapter<UTGUserMineAdapter.MyHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Private copy of the caller's list, but the MineMenuItem objects themselves are shared, and
     * their visible and explain fields are written here.
     */
    private List<MineMenuItem> mDataList = new ArrayList<>();
    private boolean mIsLogin;
    private Context mContext;
    private OnItemClickListener mListener;
    private View mHeaderView;

    public UTGUserMineAdapter(Context context, List<MineMenuItem> data, RecyclerView recyclerView, View headerView) {
        mContext = context;
        if (data != null) {
            mDataList.addAll(data);
        }
        mHeaderView = headerView;
        // Sets mIsLogin and item visibility before the first bind, so a later updateLoginStatus
        // with the same value does nothing.
        updateItemVisible(UserApi.getUser(context) != null);
        recyclerView.addItemDecoration(new UserItemDecoration(context, new UserItemDecoration.ItemDecorationCallback() {
            @Override
            public boolean ignoreDecoration(int position) {
                return false;
            }

            @Override
            public boolean isSpaceDecoration(int position) {
                // Adapter position p shows data item p-1, so prevPos is the data index of the row
                // at this position; the header at position 0 gives -1 and no gap.
                int prevPos = position - 1;
                if (prevPos >= 0 && prevPos < mDataList.size()) {
                    MineMenuItem prevItem = mDataList.get(prevPos);
                    if (!prevItem.visible) {
                        return false;
                    }
                    int prevGroup = mDataList.get(prevPos).group;
                    // Stays 0 when no visible item follows, so the last visible row reports a gap
                    // unless its group is 0. Example: visible groups 1, 1, 2 at positions 1 to 3
                    // give false, true, true.
                    int nextGroup = 0;
                    for (int i = prevPos + 1; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).visible) {
                            continue;
                        }
                        nextGroup = mDataList.get(i).group;
                        break;
                    }
                    return prevGroup != nextGroup;
                }
                return false;
            }
        }));
    }

    public void updateLoginStatus(boolean isLogin) {
        // A repeated call with an unchanged state skips the full rebind.
        if (mIsLogin == isLogin) {
            return;
        }
        updateItemVisible(isLogin);
        notifyDataSetChanged();
    }

    private void updateItemVisible(boolean isLogin) {
        mIsLogin = isLogin;

        for (MineMenuItem item : mDataList) {
            // Only loginShow items follow the login state; other items keep whatever visible value
            // they already have.
            if (item.loginShow) {
                item.visible = isLogin;
            }
        }
    }

    public void setEvaluate(String evaluate) {
        // Targets the item whose id is 3; nothing happens when no such item is in the list.
        int pos = findPositionById(3);
        if (pos != -1) {
            mDataList.get(pos).explain = evaluate;
            // Adds 1 for the header, so data index 2 refreshes adapter position 3.
            this.notifyItemChanged(pos + 1);
        }
    }

    private int findPositionById(int id) {
        if (!mDataList.isEmpty()) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (id == mDataList.get(i).id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Always one row more than the data, for the header, even when the list is empty.
        return mDataList.size() + 1;
    }

    @Override
    @NonNull
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Without a header view, position 0 gets the normal item layout, and onBindViewHolder
        // never binds it.
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            view = mHeaderView;
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.utg_mine_item_view, parent, false);
        }
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            holder.bindView(mDataList.get(position - 1));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? TYPE_HEADER : TYPE_NORMAL;
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIcon;
        private TextView mTitle;
        private TextView mExplain;
        private View mFlag;

        private MineMenuItem mDataItem;

        private MyHolder(View itemView) {
            super(itemView);
            // The header holder looks up no child views and gets no click listener, so its view
            // fields stay null.
            if (itemView == mHeaderView) {
                return;
            }
            mIcon = itemView.findViewById(R.id.utg_mine_list_icon_iv);
            mTitle = itemView.findViewById(R.id.utg_mine_list_title_tv);
            mExplain = itemView.findViewById(R.id.utg_mine_list_explain_tv);
            mFlag = itemView.findViewById(R.id.teach_mine_list_flag);
            itemView.setOnClickListener(this);
        }

        void bindView(MineMenuItem item) {
            mDataItem = item;
            // Hidden or null items collapse rather than leave the list, which keeps adapter
            // positions in step with mDataList.
            if (item == null || !item.visible) {
                setVisible(false);
                return;
            }

            mTitle.setText(item.title);
            // A remote image URL wins over a drawable name in icon; the name is resolved at run
            // time against this package's drawable resources.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                ImageLoader.load(mContext, item.imageUrl)
                        .placeholder(null)
                        .error(null)
                        .into(mIcon);
            } else if (!TextUtils.isEmpty(item.icon)) {
                Resources resources = mContext.getResources();
                mIcon.setImageResource(resources.getIdentifier(item.icon, "drawable", mContext.getPackageName()));
            } else {
                mIcon.setImageDrawable(null);
            }

            mExplain.setText(item.explain);
            mExplain.setTextColor(item.textColor);
            mFlag.setVisibility(item.flagHidden ? View.GONE : View.VISIBLE);

            setVisible(true);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(mDataItem);
            }
        }

        void setVisible(boolean visible) {
            // Holders are recycled between hidden and visible items, so both visibility and height
            // must be restored in each direction; the early return skips rewriting layout params
            // when nothing changes.
            boolean visible1 = (itemView.getVisibility() == View.VISIBLE);
            if (visible == visible1) {
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                // Visible rows get a fixed height from resources rather than their measured wrap
                // height.
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.up_user_mine_item_height);
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MineMenuItem menuItem);
    }
}
