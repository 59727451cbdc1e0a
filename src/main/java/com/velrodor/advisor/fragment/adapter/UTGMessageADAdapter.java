/*
 * Feeds ad materials to a ViewPager as full-size image pages. instantiateItem reuses an ImageView
 * handed back by destroyItem when one is cached, loads the ad image into it, tags it with its
 * material and reports an exposure. Tapping a page opens the ad link and reports the click.
 * setData resets both the list and the view cache before notifying the pager.
 */
package com.velrodor.advisor.fragment.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrodor.advisor.R;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.UrlNavigator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息页面广告条适配器。
 */
public class UTGMessageADAdapter extends PagerAdapter implements View.OnClickListener {
    private List<UPADMaterial> mDataList = new ArrayList<>();

    /**
     * Pool of page views handed back by destroyItem and taken from the head by instantiateItem, so
     * pages reuse ImageViews instead of creating new ones.
     */
    private LinkedList<Object> mViewCache = new LinkedList<>();

    /**
     * 设置数据
     *
     * @param materials 广告信息列表。
     */
    public void setData(List<UPADMaterial> materials) {
        mDataList.clear();
        // Cached views are dropped together with the old data.
        mViewCache.clear();
        if (materials != null && !materials.isEmpty()) {
            mDataList.addAll(materials);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mDataList == null ? 0 : mDataList.size());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        UPADMaterial material = mDataList.get(position);

        Context context = container.getContext();
        ImageView itemView;
        if (mViewCache.size() > 0) {
            itemView = (ImageView) mViewCache.remove();
            // A reused view may still hold a listener from its earlier page; clearing it first
            // means a null material leaves the page without a click action.
            itemView.setOnClickListener(null);
        } else {
            itemView = new ImageView(context);
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        itemView.setImageResource(R.drawable.utg_default_image);

        if (material == null) {
            container.addView(itemView);
            return itemView;
        }
        if (!TextUtils.isEmpty(material.image)) {
            ImageLoader.load(context, material.image).placeholder(R.drawable.utg_default_image).error(R.drawable.utg_default_image).into(itemView);
        } else {
            itemView.setImageResource(R.drawable.utg_default_image);
        }
        itemView.setTag(material);
        itemView.setOnClickListener(this);

        // An exposure is reported on each instantiateItem call, so a page that is destroyed and
        // built again is reported again.
        AdManager.getInstance(context).exposure(material);

        container.addView(itemView);

        return itemView;
    }

    /**
     * 点击打开广告链接，上报点击广告。
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        UPADMaterial data = (UPADMaterial) v.getTag();

        if (context == null || data == null) {
            return;
        }

        // Without a link neither navigation nor the click report happens.
        if (!TextUtils.isEmpty(data.url)) {
            UrlNavigator.navigate(context, data.url);
            AdManager.getInstance(context).click(data);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        mViewCache.add(object);
    }
}
