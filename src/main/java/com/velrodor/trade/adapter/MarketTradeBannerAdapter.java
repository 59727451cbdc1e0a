/*
 * Feeds a ViewPager with one rounded ImageView per ad material, recycling page views through a
 * cache that destroyItem fills and instantiateItem drains. When no materials are supplied, a
 * single placeholder item tagged TAG_DEFAULT_DATA stands in, so the pager always has at least one
 * page and the listener always hears a count of one or more. Taps go through onClick: the
 * placeholder goes to BannerListener.onClick, and real materials go to UrlNavigator plus an
 * AdManager click report. Because getItemPosition returns POSITION_NONE, every setData call
 * rebuilds all pages.
 */
package com.velrodor.trade.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.widget.UPRoundImageView;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.UrlNavigator;
import com.velrodor.trade.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MarketTradeBannerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Marks the placeholder material; instantiateItem and onClick compare material tags against it
     * to choose the default image and the listener callback.
     */
    private static final String TAG_DEFAULT_DATA = "tag-default-trade-data";

    private Context mContext;
    private List<UPADMaterial> mDataList;
    private List<UPADMaterial> mDefaultList;
    /**
     * Holds detached page views waiting for reuse; destroyItem appends to the tail and
     * instantiateItem takes from the head.
     */
    private LinkedList<Object> mViewCache;
    private BannerListener mListener;

    private int mImagePadding;
    private int mImageRadius;

    public MarketTradeBannerAdapter(Context context, BannerListener listener) {
        mContext = context;
        mListener = listener;
        mViewCache = new LinkedList<>();
        // Starts on the one-item default list, so the onChange call below reports a count of 1.
        mDataList = buildDefaultList();
        if (mListener != null) {
            mListener.onChange(getCount());
        }
        mImagePadding = mContext.getResources().getDimensionPixelSize(R.dimen.up_trade_banner_image_view_padding);
        mImageRadius = mContext.getResources().getDimensionPixelSize(R.dimen.up_trade_banner_image_view_radius);
    }

    /**
     * Creates the placeholder list once and returns the same instance afterwards, holding one
     * material whose only set field is the default tag.
     */
    private List<UPADMaterial> buildDefaultList() {
        if (mDefaultList == null) {
            mDefaultList = new ArrayList<>();

            UPADMaterial data = new UPADMaterial();
            data.tag = TAG_DEFAULT_DATA;
            mDefaultList.add(data);
        }
        return mDefaultList;
    }

    /**
     * A null or empty list falls back to the placeholder list, so getCount stays at least 1; a
     * non-empty list is kept by reference, not copied.
     */
    public void setData(List<UPADMaterial> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
        } else {
            mDataList = buildDefaultList();
        }
        if (mListener != null) {
            mListener.onChange(getCount());
        }
        // Drops the recycled views before notifyDataSetChanged triggers the rebuild of every page.
        mViewCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        UPADMaterial data = mDataList.get(position);
        Context context = container.getContext();
        ImageView view;
        // A recycled view keeps the click listener, padding and radius it got in buildImageView,
        // so only its image and tag are set again below.
        if (mViewCache.size() > 0) {
            view = (ImageView) mViewCache.remove();
        } else {
            view = buildImageView(context);
        }
        // Resets the image first so a recycled view does not keep the previous page's picture; a
        // null material keeps just this placeholder image.
        view.setImageResource(R.drawable.up_trade_ad_place_image);
        if (data == null) {
            container.addView(view);
            return view;
        }
        if (TextUtils.equals(TAG_DEFAULT_DATA, data.tag)) {
            view.setImageResource(R.drawable.up_trade_ad_default_image);
        } else {
            // A material with an image URL is loaded with the placeholder shown while loading and
            // on error; one without a URL keeps the placeholder.
            if (!TextUtils.isEmpty(data.image)) {
                ImageLoader.load(context, data.image)
                        .placeholder(R.drawable.up_trade_ad_place_image)
                        .error(R.drawable.up_trade_ad_place_image)
                        .into(view);
            } else {
                view.setImageResource(R.drawable.up_trade_ad_place_image);
            }
        }
        // The material travels as the view tag so onClick can recover which item was tapped.
        view.setTag(data);
        container.addView(view);
        return view;
    }

    /**
     * Only newly built views get the padding, radius and click listener here, and recycled views
     * keep them.
     */
    private ImageView buildImageView(Context context) {
        UPRoundImageView view = new UPRoundImageView(context);
        view.setPadding(mImagePadding, 0, mImagePadding, 0);
        view.setRoundRadius(mImageRadius);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * Placeholder taps go to the listener. Real materials navigate only when they carry a
     * non-empty url, and the AdManager click is reported after navigation, so a material without a
     * url does nothing on tap.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        UPADMaterial itemData = (UPADMaterial) tag;
        if (TextUtils.equals(TAG_DEFAULT_DATA, itemData.tag)) {
            if (mListener != null) {
                mListener.onClick();
            }
        } else {
            if (!TextUtils.isEmpty(itemData.url)) {
                UrlNavigator.navigate(mContext, itemData.url);
                AdManager.getInstance(mContext).click(itemData);
            }
        }
    }

    /**
     * The page object is the view itself (see isViewFromObject), so it can be removed and cached
     * directly.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mViewCache.add(object);
    }

    /**
     * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
     * re-instantiates them all.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * onChange receives the item count after construction and after each setData.
     */
    public interface BannerListener {
        void onChange(int count);

        void onClick();
    }
}
