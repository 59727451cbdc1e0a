/*
 * Shows one text advertisement with an optional image, hidden until an ad arrives. requestAD asks
 * AdManager for the given position, and the callback shows the first returned material or hides
 * the view when none are returned. setData loads the image and text, keeps the material as this
 * view's tag and reports an exposure. A click on the view reads that tag back, reports the click,
 * opens the material's url and passes its position to the listener.
 */
package com.velrodor.market.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.UrlNavigator;
import com.velrodor.market.R;

import java.lang.ref.SoftReference;

/**
 * 行情的文本广告位View
 *
 */
public class MarketTextADView extends LinearLayout implements View.OnClickListener {

    private ImageView adImage;
    private TextView adText;
    private OnADClickListener adClickListener;

    /**
     * 设置广告点击监听
     *
     * @param listener 广告点击监听器
     */
    public void setADClickListener(OnADClickListener listener) {
        this.adClickListener = listener;
    }

    public interface OnADClickListener {
        void onClick(String position);
    }

    public MarketTextADView(Context context) {
        this(context, null);
    }

    public MarketTextADView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.up_market_ad_view, this, true);

        adImage = (ImageView) findViewById(R.id.up_market_ad_image);
        adText = (TextView) findViewById(R.id.up_market_ad_text);

        // The view listens to its own clicks, so onClick receives this view and the material tag
        // set on it.
        setOnClickListener(this);

        // Starts hidden; only a successful response with materials makes it visible.
        setVisibility(GONE);
    }

    /**
     * 广告Response回调
     */
    private AdCallback adResponseCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            // A failed or null response leaves the visibility unchanged; of several materials,
            // only the first is shown.
            if (success && response != null) {
                if (response.materials.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    setData(response.materials.get(0));
                    setVisibility(VISIBLE);
                }
            }
        }
    };

    /**
     * 根据广告位ID请求广告
     * @param positionId 广告位ID
     */
    public void requestAD(String positionId) {
        // AdManager receives only a SoftReference, so the callback is kept in a field, where it
        // stays reachable as long as this view is.
        AdManager.getInstance(getContext()).request(positionId, true, new SoftReference<>(adResponseCallback));
    }

    /**
     * 加载获取到的Response回调数据
     * @param data 数据
     */
    private void setData(UPADMaterial data) {
        if (!TextUtils.isEmpty(data.image)) {
            ImageLoader.load(getContext(), data.image).into(adImage);
        } else {
            // Clearing the image stops a previous ad's picture from showing beside the new text.
            adImage.setImageBitmap(null);
        }
        adText.setText(data.content);
        // 存储请求的广告数据
        setTag(data);
        AdManager.getInstance(getContext()).exposure(data);
    }

    @Override
    public void onClick(View v) {
        UPADMaterial data = (UPADMaterial) v.getTag();
        // Without a url the click is neither reported nor followed, and the listener is not
        // called.
        if (data != null && !TextUtils.isEmpty(data.url)) {
            AdManager.getInstance(getContext()).click(data);
            UrlNavigator.navigate(getContext(),data.url);
            if (adClickListener != null) {
                adClickListener.onClick(data.position);
            }
        }
    }
}
