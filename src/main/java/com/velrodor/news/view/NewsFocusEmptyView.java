/*
 * Fills an empty-state screen with recommendations: up to three advisors, two features and three
 * columns. Each item is shown through a small holder that hides its row when given null. setData
 * binds all three groups and pages through the advisor list three at a time using mMoveIndex.
 * Follow buttons call NewsFacade.requestAddFocus, sending the user to login first when no user is
 * signed in. On success, the followed ids go into mFocusedIds, which every holder checks when
 * binding. The change button shows the next three advisors, wrapping to the start, and the bottom
 * button opens the news home screen.
 */
package com.velrodor.news.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.stat.StatsManager;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.news.R;
import com.velrodor.sdk.news.NewsFacade;
import com.velrodor.sdk.news.callback.FocusCallback;
import com.velrodor.sdk.news.model.FocusFeature;
import com.velrodor.sdk.news.model.HomeResult;
import com.velrodor.sdk.news.model.RecomColumn;
import com.velrodor.sdk.news.model.TeacherInfo;
import com.velrodor.sdk.user.UserApi;
import com.velrodor.sdk.user.entity.UPUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsFocusEmptyView extends NestedScrollView implements View.OnClickListener {
    /**
     * Number of advisor rows in the layout, and also the page size when cycling through
     * mAllTeacherList.
     */
    private static final int TEACHER_VIEW_SIZE = 3;

    private TeacherViewHolder[] mTeacherViewHolders;
    private FeatureViewHolder[] mFeatureViewHolders;
    private ColumnViewHolder[] mColumnViewHolders;
    private View mColumnTitleView;

    /**
     * Ids followed here, with advisor ids and column ids kept in one set. Holders read it in bind,
     * so a rebound row keeps its followed state. It is cleared only when setData receives a
     * non-null advisor list.
     */
    private Set<String> mFocusedIds = new HashSet<>();
    /**
     * True while a follow-all request is pending, so repeated taps on that button send only one
     * request.
     */
    private boolean mRequesting;

    private List<TeacherInfo> mAllTeacherList;
    private List<TeacherInfo> mCurrentTeacherList;
    /**
     * Index in mAllTeacherList of the next advisor that fillToList will take.
     */
    private int mMoveIndex;

    public NewsFocusEmptyView(@NonNull Context context) {
        super(context);
    }

    public NewsFocusEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFocusEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The holder arrays are built here because the rows exist only after inflation. setData relies
     * on them being present.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTeacherViewHolders = new TeacherViewHolder[TEACHER_VIEW_SIZE];
        mTeacherViewHolders[0] = new TeacherViewHolder(findViewById(R.id.up_news_focus_advisor_item_1));
        mTeacherViewHolders[1] = new TeacherViewHolder(findViewById(R.id.up_news_focus_advisor_item_2));
        mTeacherViewHolders[2] = new TeacherViewHolder(findViewById(R.id.up_news_focus_advisor_item_3));

        mFeatureViewHolders = new FeatureViewHolder[2];
        mFeatureViewHolders[0] = new FeatureViewHolder(findViewById(R.id.up_news_focus_feature_item_1));
        mFeatureViewHolders[1] = new FeatureViewHolder(findViewById(R.id.up_news_focus_feature_item_2));

        mColumnViewHolders = new ColumnViewHolder[3];
        mColumnViewHolders[0] = new ColumnViewHolder(findViewById(R.id.up_news_focus_column_item_1));
        mColumnViewHolders[1] = new ColumnViewHolder(findViewById(R.id.up_news_focus_column_item_2));
        mColumnViewHolders[2] = new ColumnViewHolder(findViewById(R.id.up_news_focus_column_item_3));
        mColumnTitleView = findViewById(R.id.up_news_focus_column_title);

        findViewById(R.id.up_news_focus_advisor_change_btn).setOnClickListener(this);
        findViewById(R.id.up_news_focus_advisor_add_all_btn).setOnClickListener(this);
        findViewById(R.id.up_news_focus_empty_bottom_btn).setOnClickListener(this);
    }

    /**
     * 设置推荐内容
     */
    public void setData(HomeResult result) {
        // A null advisor list leaves the shown advisors, paging position and followed ids
        // unchanged. A non-null list restarts paging at index 0 and forgets earlier follows.
        List<TeacherInfo> teachers = result.getRecommTeacherList();
        if (teachers != null) {
            mAllTeacherList = result.getRecommTeacherList();
            mFocusedIds.clear();

            mMoveIndex = 0;
            mCurrentTeacherList = new ArrayList<>(TEACHER_VIEW_SIZE);
            // Example: with five advisors, this first fill takes indexes 0 to 2 and leaves
            // mMoveIndex at 3.
            fillToList(mCurrentTeacherList);
            updateTeacherViewHolders(mCurrentTeacherList);
        }

        List<FocusFeature> features = result.getRecommFeatureList();
        // Features are rebound only for a non-null list. Holders past the list size get null and
        // are hidden.
        if (features != null) {
            for (int i = 0; i < mFeatureViewHolders.length; i++) {
                FocusFeature feature = i < features.size() ? features.get(i) : null;
                mFeatureViewHolders[i].bind(feature);
            }
        }

        List<RecomColumn> columns = result.getRecommColumnList();
        // Columns, unlike features, are always rebound. A null or empty list hides the column
        // title and all three rows.
        int columnSize = columns != null ? columns.size() : 0;
        if (columnSize == 0) {
            mColumnTitleView.setVisibility(GONE);
        } else {
            mColumnTitleView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < mColumnViewHolders.length; i++) {
            RecomColumn column = i < columnSize ? columns.get(i) : null;
            mColumnViewHolders[i].bind(column);
        }
    }

    /**
     * Each row gets the entry at its own index, and rows past the end are hidden, so a list
     * shorter than three shows fewer rows.
     */
    private void updateTeacherViewHolders(List<TeacherInfo> teachers) {
        for (int i = 0; i < mTeacherViewHolders.length; i++) {
            TeacherInfo teacher = i < teachers.size() ? teachers.get(i) : null;
            mTeacherViewHolders[i].bind(teacher);
        }
    }

    /**
     * An empty uid means no signed-in user; the holders' follow handlers use this to send the user
     * to login.
     */
    private String getUid() {
        UPUser user = UserApi.getUser(getContext());
        return user != null ? user.uid : "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_news_focus_advisor_change_btn) {
            StatsManager.uiClick("1115002");
            // With three or fewer advisors, every one is already shown, so there is nothing to
            // change to.
            if (mAllTeacherList == null || mAllTeacherList.size() <= TEACHER_VIEW_SIZE) {
                return;
            }
            List<TeacherInfo> list = new ArrayList<>(TEACHER_VIEW_SIZE);
            fillToList(list);
            // Wrap-around example: with five advisors and mMoveIndex at 3, the first fill adds
            // indexes 3 and 4. Paging then restarts at 0 and adds index 0, giving 3, 4, 0 and
            // leaving mMoveIndex at 1.
            if (list.size() < TEACHER_VIEW_SIZE) {
                mMoveIndex = 0;
                fillToList(list);
            }
            mCurrentTeacherList = list;
            updateTeacherViewHolders(list);
        } else if (v.getId() == R.id.up_news_focus_advisor_add_all_btn) {
            // mCurrentTeacherList stays null until setData has received an advisor list.
            if (mRequesting || mCurrentTeacherList == null) {
                return;
            }
            if (!UserApi.hasLocalLoginInfo(getContext())) {
                RouteUtils.gotoUserLoginActivity(getContext());
                return;
            }
            StatsManager.uiClick("1115003");
            // Ids are taken from the advisors currently shown. The same final array is used in the
            // callback to mark exactly those ids as followed.
            final String[] teacherIds = new String[mCurrentTeacherList.size()];
            for (int i = 0; i < mCurrentTeacherList.size(); i++) {
                teacherIds[i] = mCurrentTeacherList.get(i).teacherId;
            }
            mRequesting = true;
            NewsFacade.requestAddFocus(getContext(), getUid(), 1, 0, teacherIds, new FocusCallback() {
                @Override
                public void onGetNewsFocusResponse(HomeResult result) {
                    // The flag is cleared on any response, so a failed request can be sent again.
                    // The rows change only when the result reports success.
                    mRequesting = false;
                    if (result.isSuccess()) {
                        Collections.addAll(mFocusedIds, teacherIds);
                        // Rebinding makes each row read mFocusedIds again and switch its button to
                        // followed.
                        updateTeacherViewHolders(mCurrentTeacherList);
                    }
                }
            });
        } else if (v.getId() == R.id.up_news_focus_empty_bottom_btn) {
            RouteUtils.gotoNewsHomeActivity(getContext(), "recommend");
        }
    }

    /**
     * 从 mMoveIndex 开始依次取投顾，最多填满 TEACHER_VIEW_SIZE 个
     */
    private void fillToList(List<TeacherInfo> list) {
        // mAllTeacherList must be non-null here. The loop stops at the end of the list even if
        // fewer than three were added, and the caller decides whether to wrap.
        while (mMoveIndex < mAllTeacherList.size()) {
            list.add(mAllTeacherList.get(mMoveIndex));
            mMoveIndex++;
            if (list.size() == TEACHER_VIEW_SIZE) {
                break;
            }
        }
    }

    /**
     * One column row: a tap on the row opens the column URL, and a tap on its add button follows
     * the column. bind stores the RecomColumn as the row's tag so the shared click handler can
     * find it.
     */
    private class ColumnViewHolder implements OnClickListener {
        View itemView;
        ImageView imageView;
        TextView nameView;
        TextView addButton;
        TextView briefView;

        ColumnViewHolder(View itemView) {
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.up_news_focus_column_img);
            nameView = (TextView) itemView.findViewById(R.id.up_news_focus_column_name);
            addButton = (TextView) itemView.findViewById(R.id.up_news_focus_add_btn);
            addButton.setOnClickListener(this);
            briefView = (TextView) itemView.findViewById(R.id.up_news_focus_column_brief);
        }

        @Override
        public void onClick(View v) {
            // Only bind sets the tag, so a row that was never bound to a column ignores clicks.
            final RecomColumn column = (RecomColumn) itemView.getTag();
            if (column == null) {
                return;
            }
            if (v.getId() == R.id.up_news_focus_add_btn) {
                String uid = getUid();
                if (TextUtils.isEmpty(uid)) {
                    RouteUtils.gotoUserLoginActivity(getContext());
                    return;
                }
                StatsManager.uiClick("1115005", new String[] {column.columnName});
                // On success, the column id joins mFocusedIds and this button switches to
                // followed. On failure, nothing changes.
                NewsFacade.requestAddFocus(getContext(), uid, 1, 1, new String[] {column.columnId}, new FocusCallback() {
                    @Override
                    public void onGetNewsFocusResponse(HomeResult result) {
                        if (result.isSuccess()) {
                            mFocusedIds.add(column.columnId);
                            updateFollowState(true);
                        }
                    }
                });
            } else {
                StatsManager.uiClick("1115006", new String[] {column.columnName});
                UrlNavigator.navigate(getContext(), column.url);
            }
        }

        void bind(RecomColumn column) {
            if (column == null) {
                itemView.setVisibility(GONE);
                return;
            }
            itemView.setTag(column);
            itemView.setVisibility(VISIBLE);

            ImageLoader.load(getContext(), column.backgroundUrl)
                    .placeholder(R.drawable.up_common_default_placeholder_img)
                    .error(R.drawable.up_common_default_placeholder_img)
                    .into(imageView);
            nameView.setText(column.columnName);
            briefView.setText(column.brief);
            updateFollowState(mFocusedIds.contains(column.columnId));
        }

        /**
         * The followed state shows the followed text with no icon and disables the button. The
         * unfollowed state restores the add icon and enables it.
         */
        private void updateFollowState(boolean follow) {
            addButton.setText(follow ? R.string.up_news_recommend_advisor_followed : R.string.up_news_recommend_advisor_unfollow);
            addButton.setCompoundDrawablesWithIntrinsicBounds(follow ? 0 : R.drawable.up_news_focus_column_add_icon, 0, 0, 0);
            addButton.setEnabled(!follow);
        }
    }

    /**
     * One feature row: tapping anywhere on it opens the feature URL, and it has no follow button.
     */
    private class FeatureViewHolder implements OnClickListener {
        View itemView;
        ImageView iconView;
        TextView nameView;
        TextView summaryView;

        FeatureViewHolder(View itemView) {
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            iconView = (ImageView) itemView.findViewById(R.id.up_news_focus_feature_icon);
            nameView = (TextView) itemView.findViewById(R.id.up_news_focus_feature_name);
            summaryView = (TextView) itemView.findViewById(R.id.up_news_focus_feature_summary);
        }

        @Override
        public void onClick(View v) {
            FocusFeature feature = (FocusFeature) itemView.getTag();
            if (feature == null) {
                return;
            }
            StatsManager.uiClick("1115004", new String[] {feature.name});
            UrlNavigator.navigate(getContext(), feature.url);
        }

        void bind(FocusFeature feature) {
            if (feature == null) {
                itemView.setVisibility(GONE);
                return;
            }
            itemView.setTag(feature);
            itemView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), feature.iconUrl)
                    .placeholder(R.drawable.up_common_default_circle_icon)
                    .error(R.drawable.up_common_default_circle_icon)
                    .into(iconView);
            nameView.setText(feature.name);
            summaryView.setText(feature.brief);
        }
    }

    /**
     * One advisor row with avatar, up to two labels, summary, a follow-count line and a follow
     * button. Tapping elsewhere on the row opens the advisor's skip URL.
     */
    private class TeacherViewHolder implements OnClickListener {
        View itemView;
        ImageView avatarView;
        TextView nameView;
        TextView tag1View;
        TextView tag2View;
        TextView summaryView;
        TextView specialView;
        TextView addButton;

        TeacherViewHolder(View itemView) {
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            avatarView = (ImageView) itemView.findViewById(R.id.up_news_focus_avatar);
            nameView = (TextView) itemView.findViewById(R.id.up_news_focus_name);
            tag1View = (TextView) itemView.findViewById(R.id.up_news_focus_tag_1);
            tag2View = (TextView) itemView.findViewById(R.id.up_news_focus_tag_2);
            summaryView = (TextView) itemView.findViewById(R.id.up_news_focus_summary);
            specialView = (TextView) itemView.findViewById(R.id.up_news_focus_special_content);
            addButton = (TextView) itemView.findViewById(R.id.up_news_focus_add_btn);
            addButton.setOnClickListener(this);
        }

        void bind(TeacherInfo teacher) {
            if (teacher == null) {
                itemView.setVisibility(GONE);
                return;
            }
            itemView.setTag(teacher);
            itemView.setVisibility(VISIBLE);
            ImageLoader.load(getContext(), teacher.portraitUrl)
                    .placeholder(R.drawable.up_common_default_circle_icon)
                    .error(R.drawable.up_common_default_circle_icon)
                    .into(avatarView);
            nameView.setText(teacher.name);

            // Only the first two labels are shown, and each label view is hidden when the advisor
            // has no label for it.
            int labelSize = teacher.labels != null ? teacher.labels.length : 0;
            if (labelSize > 0) {
                tag1View.setText(teacher.labels[0]);
                tag1View.setVisibility(VISIBLE);
            } else {
                tag1View.setVisibility(GONE);
            }

            if (labelSize > 1) {
                tag2View.setText(teacher.labels[1]);
                tag2View.setVisibility(VISIBLE);
            } else {
                tag2View.setVisibility(GONE);
            }
            summaryView.setText(teacher.brief);
            // A middle dot and the special content are appended to the formatted count only when
            // specialContent is non-empty.
            String special = getContext().getString(R.string.up_news_focus_teacher_special, teacher.focusCount);
            if (!TextUtils.isEmpty(teacher.specialContent)) {
                special += "·" + teacher.specialContent;
            }
            specialView.setText(special);

            // Reads the shared followed set, so a row rebound after a single follow or a
            // follow-all keeps its followed button.
            updateFollowState(mFocusedIds.contains(teacher.teacherId));
        }

        private void updateFollowState(boolean follow) {
            addButton.setText(follow ? R.string.up_news_recommend_advisor_followed : R.string.up_news_recommend_advisor_unfollow);
            addButton.setCompoundDrawablesWithIntrinsicBounds(follow ? 0 : R.drawable.up_news_advisor_add_icon, 0, 0, 0);
            addButton.setEnabled(!follow);
        }

        @Override
        public void onClick(View v) {
            final TeacherInfo teacher = (TeacherInfo) itemView.getTag();
            if (teacher == null) {
                return;
            }
            if (v.getId() == R.id.up_news_focus_add_btn) {
                String uid = getUid();
                if (TextUtils.isEmpty(uid)) {
                    RouteUtils.gotoUserLoginActivity(getContext());
                    return;
                }
                StatsManager.uiClick("1115001");
                // Follows only this advisor. On success, just this row's button changes right
                // away, and the recorded id shows on other bindings later.
                NewsFacade.requestAddFocus(getContext(), uid, 1, 0, new String[] {teacher.teacherId}, new FocusCallback() {
                    @Override
                    public void onGetNewsFocusResponse(HomeResult result) {
                        if (result.isSuccess()) {
                            mFocusedIds.add(teacher.teacherId);
                            updateFollowState(true);
                        }
                    }
                });
            } else {
                UrlNavigator.navigate(getContext(), teacher.skipUrl);
            }
        }
    }
}
