/*
 * Shows an auto-scrolling carousel of news images with a caption for the page in view. After
 * inflation, the pager, its page indicator and the title view are wired together. setBannerList
 * copies the items into this view's own list, makes the adapter rebuild every page and starts
 * auto-scroll. The adapter turns each item into an ImageView that loads its picture and opens its
 * target URL when tapped, reusing views the pager has removed. onStart and onStop start and stop
 * auto-scroll for the host's lifecycle.
 */
package com.velrodor.news.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.UPAutoScrollViewPager;
import com.velrodor.common.UrlNavigator;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.NewsItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewsCommonBannerView extends RelativeLayout {
    private List<NewsItem> banners;
    private UPAutoScrollViewPager pager;
    private TextView titleView;
    private NewsBannerPagerAdapter pagerAdapter;
    /**
     * Banner height in pixels, read from a dimension resource and used as the target height when
     * banner images are resized.
     */
    private final int bannerHeight;

    public NewsCommonBannerView(Context context) {
        this(context, null);
    }

    public NewsCommonBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsCommonBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerHeight = context.getResources().getDimensionPixelOffset(R.dimen.up_news_banner_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The child views exist only once the layout is inflated, so the pager and indicator cannot be
     * wired any earlier.
     */
    private void initViews() {
        pager = findViewById(R.id.up_news_viewpager);
        UPCirclePageIndicator indicator = findViewById(R.id.up_news_index_indicator);
        titleView = findViewById(R.id.up_news_banner_title);

        pagerAdapter = new NewsBannerPagerAdapter();
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost visible page, so the caption follows that
                // page during a swipe. The bounds check skips indexes outside the current list.
                if (banners != null && !banners.isEmpty() && position >= 0 && position < banners.size()) {
                    NewsItem banner = banners.get(position);
                    if (banner != null) {
                        titleView.setText(banner.title);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The items are copied into banners rather than keeping the caller's list, so later changes to
     * that list do not reach the pager. Null or empty input leaves zero pages.
     */
    public void setBannerList(List<NewsItem> list) {
        if (banners == null) {
            banners = new ArrayList<>();
        } else {
            banners.clear();
        }
        if (list != null && !list.isEmpty()) {
            banners.addAll(list);
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Auto-scroll is restarted after every update, whether or not any items were given.
        onStart();
    }

    public void onStart() {
        pager.start();
    }

    public void onStop() {
        pager.stop();
    }

    private class NewsBannerPagerAdapter extends PagerAdapter {
        /**
         * Holds ImageViews removed by destroyItem; instantiateItem takes from here before creating
         * a new view.
         */
        private LinkedList<ImageView> mDestroyViewCache = new LinkedList<>();

        @Override
        public int getCount() {
            return banners != null ? banners.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            if (mDestroyViewCache.size() > 0) {
                imageView = mDestroyViewCache.remove();
            } else {
                imageView = new ImageView(getContext());
            }
            if (banners != null && !banners.isEmpty()) {
                NewsItem banner = banners.get(position);
                // A reused view is fully reset for its new item: layout params, scale type, image
                // and click listener are all set again.
                imageView.setLayoutParams(new ViewPager.LayoutParams());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final String imgUrl = banner.getImageUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    imageView.setImageResource(R.drawable.up_news_banner_default_img);
                } else {
                    // Images are requested at screen width by bannerHeight. The default banner
                    // drawable shows while loading and on failure, and an empty URL uses that
                    // drawable directly.
                    ImageLoader.load(getContext(), imgUrl).resize(
                            DisplayUtils.getScreenWidth(getContext()), bannerHeight)
                            .placeholder(R.drawable.up_news_banner_default_img)
                            .error(R.drawable.up_news_banner_default_img)
                            .into(imageView);
                }
                // Copied into a final local so the listener keeps the URL of the item this page
                // was built for.
                final String toUrl = banner.toUrl;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlNavigator.navigate(getContext(), toUrl);
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removed pages go into the cache instead of being dropped, so later pages can reuse
            // them.
            mDestroyViewCache.add((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Rebuild every page when the list changes, so no page keeps an old image or URL.
            return POSITION_NONE;
        }
    }
}
