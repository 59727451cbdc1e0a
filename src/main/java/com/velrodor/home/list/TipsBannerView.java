/*
 * Banner of course pages for the configured module. accept stores the item and sets the title, and
 * stop marks the view active and loads the courses named in the item's pipe-separated courseIds.
 * The result fills ChapterAdapter with at most five courses and shows or hides both the whole view
 * and the indicator. Auto-scroll runs only when there is more than one page. start clears the
 * active flag and stops scrolling, and callbacks that arrive while the view is inactive are
 * ignored.
 */
package com.velrodor.home.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.config.ConfigParser.ModuleInfo;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.group.ResultCallback;
import com.velrodor.common.request.group.CourseDetail;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Presenter;
import com.velrodor.home.adapter.ChapterAdapter;

import java.util.List;

public class TipsBannerView extends FrameLayout implements Presenter<BaseRefreshFragment>, Consumer<ModuleInfo>, View.OnClickListener {
    private UPAutoScrollViewPager mPager;
    private UPCirclePageIndicator mIndicator;
    private TextView mTitleView;

    private ChapterAdapter mAdapter;
    private ModuleInfo mItem;

    private boolean mActive = false;

    public TipsBannerView(Context context) {
        this(context, null);
    }

    public TipsBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.home_list_tztxk_view, this);

        findViewById(R.id.home_list_tztxk_more).setOnClickListener(this);

        mPager = findViewById(R.id.home_list_tztxk_pager);
        mIndicator = findViewById(R.id.home_list_tztxk_indicator);

        mAdapter = new ChapterAdapter();
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);

        mTitleView = findViewById(R.id.home_list_tztxk_module_title);
    }

    @Override
    public void start() {
        // Halts paging at once, even while a load is pending; that load's callback will then
        // return early.
        mActive = false;
        mPager.stopAutoScroll();
    }

    @Override
    public void init(BaseRefreshFragment owner) {
    }

    @Override
    public void stop() {
        mActive = true;
        loadData();
    }

    @Override
    public void destroy() {
        // Reloads only while active, that is, when stop has run since the last start.
        if (mActive) {
            loadData();
        }
    }

    @Override
    public void accept(ModuleInfo data) {
        // Only the title changes here. Courses are not fetched again until stop runs.
        mItem = data;
        String moduleName = data == null ? null : data.moduleName;
        mTitleView.setText(TextUtils.isEmpty(moduleName) ? "--" : moduleName);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == R.id.home_list_tztxk_more) {
            String moreUrl = mItem == null ? null : mItem.moreUrl;
            if (!TextUtils.isEmpty(moreUrl)) {
                UrlSchemeUtils.startUrl(context, moreUrl);
            } else {
                // Fixed fallback address, used when no moreUrl is configured.
                UrlSchemeUtils.startUrl(context, "https://app.example/video/");
            }
        }
    }

    private void loadData() {
        // With no item or no course ids, the banner is hidden without any request. For example,
        // accept(null) followed by stop leaves it gone.
        if (mItem == null || TextUtils.isEmpty(mItem.courseIds)) {
            mPager.stopAutoScroll();
            setVisibility(View.GONE);
            return;
        }
        // Escaped because split takes a regex, so "1|2" gives two ids.
        String[] courseIds = mItem.courseIds.split("\\|");
        GroupApi.getCourseByIds(getContext(), courseIds, new ResultCallback<List<CourseDetail>>() {
            @Override
            public void onResult(Result<List<CourseDetail>> result) {
                if (!mActive) {
                    return;
                }
                // Scrolling stops before the adapter data changes and restarts below only for two
                // or more pages.
                mPager.stopAutoScroll();
                if (result.isSuccess()) {
                    List<CourseDetail> data = result.getData();
                    if (data != null && data.size() > 0) {
                        // At most five courses are kept, so eight returned become the first five.
                        if (data.size() > 5) {
                            data = data.subList(0, 5);
                        }
                        mAdapter.setData(data);
                        setVisibility(View.VISIBLE);

                        if (mAdapter.getCount() > 1) {
                            mPager.startAutoScroll();
                        }
                        // With a single course the indicator is hidden, as there is nothing to
                        // page through.
                        mIndicator.setVisibility(mAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
                    } else {
                        setVisibility(View.GONE);
                    }
                } else {
                    // A failed request hides the whole banner, just as an empty list does.
                    setVisibility(View.GONE);
                }
            }
        });
    }
}
