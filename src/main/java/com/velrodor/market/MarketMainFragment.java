/*
 * Market home screen that switches between a watchlist tab and a market tab, held as child
 * fragments that are created lazily and cached in mFragments by radio button id. The tab to open
 * comes from saved state, or else from a pending request set by the static goMarket, which
 * onResume also applies once and then clears. A local broadcast from the watchlist reports its
 * status, and that status drives the left edit/cancel button. When AppConfig.isUTGApp is true, the
 * screen also shows a trade button, a streamer ad and a floating ad; once closed, the floating ad
 * stays hidden for four hours unless its content changes.
 */
package com.velrodor.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrodor.base.format.AppContextHelper;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.AppConfig;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.AdStorage;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.RouteUtils;
import com.velrodor.market.helper.MarketNavigator;
import com.velrodor.market.helper.StreamerAdHelper;
import com.velrodor.market.hq.MarketHqMainFragment;
import com.velrodor.market.optional.MarketOptionalMainFragment;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 行情主页Fragment
 */
public class MarketMainFragment extends MarketBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Pending tab request shared by all instances. goMarket sets it, onCreate uses it as the
     * default tab, and forceShowTabIfNecessary applies it and clears it.
     */
    private static Integer sForeShowItem;

    private RadioGroup mRadioGroup;
    private TextView mLeftView;
    private SparseArray<MarketBaseFragment> mFragments = new SparseArray<>(2);
    private int mDefaultItem = R.id.up_market_main_segment_optional;

    private View mFloatADView;

    /**
     * Watchlist status from the ACTION_OPTION_IS_SORTED broadcast: 1 means there are watchlist
     * items to edit, 2 means sorting is in progress, and 0 hides the left button.
     */
    private int mOptionalStatus;
    private StreamerAdHelper mADUtil;

    /**
     * The fragment field keeps this callback strongly reachable, while AdManager receives it in
     * initView only through a SoftReference.
     */
    private AdCallback mADCallback = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            // The response can arrive after the fragment is detached, when getContext and the
            // views can no longer be used.
            if (!isAdded()) {
                return;
            }
            if (!success || response == null) {
                return;
            }
            UPADMaterial ad = null;
            boolean showAD = false;
            List<UPADMaterial> materials = response.materials;
            // Only the first material is used.
            if (!materials.isEmpty()) {
                ad = materials.get(0);
            }
            Context context = getContext();
            if (ad != null) {
                UPADMaterial oldAD = AdStorage.getMaterial(context, ad.position);
                // 关闭过的相同广告4小时内不再展示
                if (oldAD == null || oldAD.showTime < (System.currentTimeMillis() - 4 * 60 * 60 * 1000)
                        || !TextUtils.equals(oldAD.id, ad.id)
                        || !TextUtils.equals(oldAD.image, ad.image)
                        || !TextUtils.equals(oldAD.url, ad.url)) {
                    // The ad shows unless the same ad (same id, image and url) was closed less
                    // than four hours ago. 4*60*60*1000 is 14,400,000 ms, so an ad closed at time
                    // T stays hidden until T + 14,400,000, and it shows again at once if any of
                    // the three fields changes.
                    showAD = true;
                }
            }

            // mFloatADView is set in initView before the request is made, so it is non-null here.
            final View floatADView = mFloatADView;
            if (!showAD) {
                floatADView.setVisibility(View.GONE);
            } else {
                ImageView image = (ImageView) floatADView.findViewById(R.id.up_market_float_ad_image);
                View closeIcon = floatADView.findViewById(R.id.up_market_float_ad_close_icon);

                int placeholder = R.drawable.up_common_default_circle_icon;
                if (TextUtils.isEmpty(ad.image)) {
                    image.setImageResource(placeholder);
                } else {
                    ImageLoader.load(context, ad.image).placeholder(placeholder).error(placeholder).into(image);
                }
                // Exposure is reported each time the ad is shown.
                AdManager.getInstance(context).exposure(ad);

                // The material is stored on the view tags, so the shared click listener knows
                // which ad was tapped.
                image.setTag(ad);
                image.setOnClickListener(mADClickListener);
                closeIcon.setTag(ad);
                closeIcon.setOnClickListener(mADClickListener);
                floatADView.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener mADClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = getContext();
            int vId = v.getId();
            UPADMaterial ad = (UPADMaterial) v.getTag();
            // Closing stores the material stamped with the current time, and the callback's
            // four-hour check reads this stamp on the next response.
            if (vId == R.id.up_market_float_ad_close_icon) {
                if (ad != null) {
                    ad.showTime = System.currentTimeMillis();
                    AdStorage.setMaterial(context, ad);
                }
            } else if (vId == R.id.up_market_float_ad_image) {
                if (ad != null) {
                    UrlNavigator.navigate(context, ad.url);
                    AdManager.getInstance(context).click(ad);
                }
            }
            // A close and a click both hide the floating ad.
            mFloatADView.setVisibility(View.GONE);
        }
    };

    public static void goMarket(String code) {
        // "optional" selects the watchlist tab; any other code is passed on to the market tab,
        // which is then selected. The request is taken up by the next onCreate or onResume.
        if ("optional".equals(code)) {
            sForeShowItem = R.id.up_market_main_segment_optional;
        } else {
            MarketHqMainFragment.goMarket(code);
            sForeShowItem = R.id.up_market_main_segment_market;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over a pending goMarket request, but the pending value is still applied
        // and cleared in onResume.
        if (savedInstanceState != null) {
            mDefaultItem = savedInstanceState.getInt("default");
        } else if (sForeShowItem != null) {
            mDefaultItem = sForeShowItem;
        }

        mOptionalStatus = 0;
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // fragment and not just for its view.
        registerLocalReceiver(getContext(), "ACTION_OPTION_IS_SORTED");
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_main_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = this.getActivity().getWindow();
        // The status bar color is set each time the view is created, before the base class
        // inflates or reuses the root view.
        AppContextHelper.setStatusBarColor(window, getResources().getColor(R.color.up_common_title_bar_bg_color));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // The view is created before onStart, so this only marks the fragment active; onStart then
        // calls startRefreshData(1).
        setActiveState(true);

        mLeftView = (TextView) view.findViewById(R.id.up_market_left);
        mLeftView.setOnClickListener(this);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.up_market_main_radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mFloatADView = view.findViewById(R.id.up_market_float_ad_layout);

        view.findViewById(R.id.up_market_search_btn).setOnClickListener(this);
        TextView tradeButton = (TextView) view.findViewById(R.id.up_market_trade_btn);
        Context context = getContext();
        if (AppConfig.isUTGApp(context)) {
            tradeButton.setVisibility(View.VISIBLE);
            tradeButton.setOnClickListener(this);

            mADUtil = new StreamerAdHelper(context, view.findViewById(R.id.up_market_streamer_ad_layout));
            mADUtil.requestAD();

            AdManager.getInstance(context).request(AdManager.utgMarketFloatImage, false, new SoftReference<AdCallback>(mADCallback));
        } else {
            tradeButton.setVisibility(View.GONE);
        }

        // mOptionalStatus is reset to 0 in onCreate, so the left button shows here only if a
        // status broadcast arrived between onCreate and this first view setup.
        if (mDefaultItem == R.id.up_market_main_segment_optional && mOptionalStatus != 0) {
            mLeftView.setVisibility(View.VISIBLE);
        } else {
            mLeftView.setVisibility(View.GONE);
        }

        // Through the listener set above, checking a different button runs onCheckedChanged, which
        // creates and attaches that tab's fragment.
        mRadioGroup.check(mDefaultItem);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a goMarket request made while this fragment already existed.
        forceShowTabIfNecessary();
    }

    private void forceShowTabIfNecessary() {
        if (sForeShowItem == null) {
            return;
        }
        mRadioGroup.check(sForeShowItem);
        sForeShowItem = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRadioGroup != null) {
            outState.putInt("default", mRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_search_btn) {
            RouteUtils.gotoMarketSearch(getContext());
        } else if (v.getId() == R.id.up_market_trade_btn) {
            RouteUtils.gotoTradeMainActivity(getContext(), 1, "", true);
        } else if (v.getId() == R.id.up_market_left) {
            // In the sorting state the button cancels sorting by broadcast; mOptionalStatus itself
            // is not changed here.
            if (mOptionalStatus == 2) { //排序状态
                mLeftView.setText(R.string.up_market_optional_edit);
                sendLocalBroadcast(getContext(), new Intent("ACTION_OPTION_CANCEL_SORTED"));
            } else if (mOptionalStatus == 1) { //有自选股
                MarketNavigator.startOptionalEditActivity(getContext());
            }
        }
    }

    @Override
    public void startRefreshData(int fromTab) {
        // Only activation (type 1) shows the streamer ad again; data and pull refreshes leave it
        // alone.
        if (fromTab == 1) {
            if (mADUtil != null) {
                mADUtil.visible();
            }
        }
    }

    @Override
    public void stopRefreshData() {
        if (mADUtil != null) {
            mADUtil.inVisible();
        }
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if ("ACTION_OPTION_IS_SORTED".equals(intent.getAction())) {
            mOptionalStatus = intent.getIntExtra("status_key", 0);
            if (mLeftView != null) {
                // mLeftView exists only after the view is set up. The button shows only while the
                // watchlist tab is checked and the status is non-zero.
                boolean isOption = mRadioGroup.getCheckedRadioButtonId() == R.id.up_market_main_segment_optional;
                mLeftView.setVisibility(isOption && mOptionalStatus != 0 ? View.VISIBLE : View.GONE);

                if (mOptionalStatus == 2) {
                    mLeftView.setText(R.string.up_market_optional_cancel_order);
                } else if (mOptionalStatus == 1) {
                    mLeftView.setText(R.string.up_market_optional_edit);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getChildFragmentManager();
        // The tag is built from the radio id, so child fragments that the FragmentManager restores
        // after recreation can be found again.
        String tag = "fragment:" + checkedId;
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment exist = fm.findFragmentByTag(tag);
        // After recreation mFragments starts empty while the manager still holds the restored
        // child, so that child is adopted instead of creating a duplicate.
        if (exist instanceof MarketBaseFragment && mFragments.get(checkedId) == null) {
            mFragments.put(checkedId, (MarketBaseFragment) exist);
        }
        MarketBaseFragment fragment = getFragment(checkedId);
        // Every other known tab is detached, which tears down its view but keeps its instance in
        // mFragments.
        for (int i = 0, len = mFragments.size(); i < len; i++) {
            MarketBaseFragment f = mFragments.valueAt(i);
            if (f != fragment) {
                transaction.detach(f);
            }
        }

        // A fragment already in the manager, or already added under this tag, is attached again;
        // only a brand-new one is added to the container.
        if (exist != null || tag.equals(fragment.getTag())) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.up_market_content_main, fragment, tag);
        }
        // Allows the commit even after state has been saved, at the cost that the switch may not
        // survive a later restore.
        transaction.commitAllowingStateLoss();

        boolean isOption = fragment instanceof MarketOptionalMainFragment;
        mLeftView.setVisibility(isOption && mOptionalStatus != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Lazily creates the fragment for a radio id and caches it, so switching back reuses the same
     * instance.
     */
    private MarketBaseFragment getFragment(int id) {
        MarketBaseFragment fragment = mFragments.get(id);
        if (fragment == null) {
            if (id == R.id.up_market_main_segment_optional) {
                fragment = new MarketOptionalMainFragment();
            } else if (id == R.id.up_market_main_segment_market) {
                fragment = new MarketHqMainFragment();
            }
            mFragments.put(id, fragment);
        }
        return fragment;
    }
}
