/*
 * Binds an advisor update card. It adds the advisor's name, a follow/followed status control and
 * the avatar, ask and more-updates buttons to the base recommendation layout. A single onClick
 * routes the three buttons by view id, using the NewsItem returned by getTag(). The follow control
 * starts an asynchronous follow request. When that request succeeds, the item is marked followed,
 * and the status is redrawn only if this holder still shows that same item.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.advisor.AdvisorManager;
import com.velrodor.common.advisor.AdvisorResult;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.NewsItem;
import com.velrodor.sdk.user.UserApi;

import java.util.Set;

/**
 * 推荐首页-投顾列表项ViewHolder
 */
public class RecommAdvisorStateViewHolder extends RecommViewHolder implements View.OnClickListener {
    private TextView nameView;
    private TextView statusView;
    private View moreBtn;

    public RecommAdvisorStateViewHolder(Context context, View itemView, RecommViewHolder.RecommItemCallback callback) {
        super(context, itemView, callback);
        nameView = itemView.findViewById(R.id.up_news_recommend_name);
        statusView = itemView.findViewById(R.id.up_news_recommend_status);
        moreBtn = itemView.findViewById(R.id.up_news_recomm_update_more_btn);
        avatarView.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        // The ask button may be absent from the inflated layout, so it is wired only when found.
        View askBtn =  itemView.findViewById(R.id.up_news_recomm_ask_btn);
        if (askBtn != null) {
            askBtn.setOnClickListener(this);
        }
    }

    /**
     * The base binding runs first; the name and status are then layered on top of it.
     */
    @Override
    public void bindView(NewsItem newsItem, Set<String> existsUrl, Set<String> existsTitle) {
        super.bindView(newsItem, existsUrl, existsTitle);
        setNameView(newsItem);
        setStatusView(newsItem);
    }
    
    @Override
    public void setUpdateMoreBtn(boolean show) {
        moreBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the base source line, because setNameView shows newsItem.source in nameView instead.
     */
    @Override
    void setSourceView(NewsItem newsItem) {
        if (sourceView != null) {
            sourceView.setVisibility(View.GONE);
        }
    }

    private void setNameView(NewsItem newsItem) {
        if (nameView != null) {
            nameView.setText(newsItem.source);
        }
    }

    private void setStatusView(final NewsItem item) {
        if (statusView == null) {
            return;
        }

        // When the callback reports the focus type, the status control is hidden entirely.
        if (mCallback != null && mCallback.isFocusType()) {
            statusView.setVisibility(View.GONE);
            return;
        }

        // displayStatus 2 means followed: the control is disabled, loses its icon and click
        // listener, and cannot start another request.
        if (item.displayStatus == 2) {
            statusView.setEnabled(false);
            statusView.setCompoundDrawables(null, null, null, null);
            statusView.setText(R.string.up_news_recommend_advisor_followed);
            statusView.setOnClickListener(null); // 去掉点击事件
        } else {
            statusView.setEnabled(true);
            statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.up_news_advisor_add_icon, 0, 0, 0);
            statusView.setText(R.string.up_news_recommend_advisor_unfollow);
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is captured by the listener, so the result updates that item even
                    // if the holder has since been rebound to another one.
                    AdvisorManager.followAdvisor(mContext, item.author, false, new AdvisorManager.AdvisorCallback() {
                        @Override
                        public void onComplete(AdvisorResult result) {
                            if (result.isSuccess()) {
                                // The model is updated first so that a later rebind of this item
                                // also shows it as followed.
                                item.displayStatus = 2;
                                // Redraws only when this holder still shows the same item; a
                                // recycled holder keeps its new item's state.
                                if (getTag() == item) {
                                    setStatusView(item);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        NewsItem item = getTag();
        if (item == null) {
            return;
        }

        if (v.getId() == R.id.up_news_recommend_avatar) {
            // newsType 17 items carry their own skip URL; any other type opens the advisor's space
            // for item.author.
            if (item.newsType == 17) {
                UrlNavigator.navigate(mContext, item.skipUrl);
            } else {
                RouteUtils.gotoAdvisorSpace(mContext, item.author, null);
            }
        } else if (v.getId() == R.id.up_news_recomm_ask_btn) {
            // Asking requires a local login. Without one, the user is sent to log in and no click
            // is counted.
            if (!UserApi.hasLocalLoginInfo(mContext)) {
                RouteUtils.gotoUserLoginActivity(mContext);
                return;
            }
            StatsManager.uiClick("1028003");
            // An empty askUrl means the click is counted but nothing opens.
            if (!TextUtils.isEmpty(item.askUrl)) {
                UrlNavigator.navigate(mContext, item.askUrl);
            }
        } else if (v.getId() == R.id.up_news_recomm_update_more_btn) {
            // Opens the news home on its "follow" tab.
            RouteUtils.gotoNewsHomeActivity(mContext, "follow");
            StatsManager.uiClick("1028006");
        }
    }
}
