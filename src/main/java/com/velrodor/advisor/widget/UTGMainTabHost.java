/*
 * Horizontal bar of equal-width tabs that switches fragments in one container. setup supplies the
 * FragmentManager, container id and fragments, setTabView supplies the tab views and inflates the
 * normal layout, and a tap on a tab calls setCurrentTab, which hides or detaches the old fragment
 * and shows, attaches or adds the new one in a single transaction. setAdData can later switch to a
 * layout with an image button and insert a blank slot among the tabs, but only if the image loads
 * while the view is attached. setup must run before the first setCurrentTab, because switching
 * reads the manager and the fragment array.
 */
package com.velrodor.advisor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrodor.advisor.R;
import com.velrodor.advisor.fragment.UTGHomeFragment;
import com.velrodor.advisor.fragment.UTGMasterFragment;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.image.ImageTarget;
import com.velrodor.common.UrlNavigator;
import com.velrodor.common.ad.AdManager;
import com.velrodor.common.ad.UPADMaterial;

import java.util.HashSet;

public class UTGMainTabHost extends LinearLayout implements View.OnClickListener {

    public UTGMainTabHost(Context context) {
        this(context, null);
    }

    public UTGMainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int tabType;
    private FragmentManager fragmentManager;
    private int containerId;
    private View[] tabViews;
    private Fragment[] fragments;

    /**
     * -1 until the first tab is chosen; getCurrentFragment returns null then.
     */
    private int currentTab = -1;

    private OnTabChangedListener onTabChangedListener;
    /**
     * Tags this host has added, kept because a committed transaction runs later and
     * findFragmentByTag may not see a pending add yet.
     */
    private HashSet<String> addedTags = new HashSet<>();

    private LinearLayout tabContainer;
    private ImageView floatButton;

    private boolean attached = false;

    private UPADMaterial adMaterial;

    private ImageLoader adImageRequest;

    private void setType(int type) {
        // tabType starts at 0, so the first call with 1 or 2 always inflates.
        if (tabType == type) {
            return;
        }

        Context context = getContext();
        tabType = type;

        if (tabContainer != null) {
            // Clears the old container so the tab views lose their parent and can be added to the
            // newly inflated one.
            tabContainer.removeAllViews();
            tabContainer = null;
        }
        if (floatButton != null) {
            floatButton = null;
        }

        removeAllViews();

        if (type == 1) {
            LayoutInflater.from(context).inflate(R.layout.utg_main_tab_normal_layout, this);
            tabContainer = findViewById(R.id.utg_main_tab_container);
        } else if (type == 2) {
            LayoutInflater.from(context).inflate(R.layout.utg_main_tab_button_layout, this);
            tabContainer = findViewById(R.id.utg_main_tab_container);
            floatButton = findViewById(R.id.utg_main_tab_button);
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener l) {
        onTabChangedListener = l;
    }

    public void setup(FragmentManager fragmentManager, int containerId, Fragment[] fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
    }

    public void setTabView(final View[] tabViews) {
        this.tabViews = tabViews;

        if (tabViews != null) {
            for (int i = 0; i < tabViews.length; i++) {
                View view = tabViews[i];
                // The tag is the tab index that onClick turns back into a setCurrentTab call.
                view.setTag(i);
                view.setOnClickListener(this);
            }
        }

        setType(1);
        addTabViews(this.tabViews);
    }

    private void addTabViews(View[] tabViews) {
        if (tabViews == null || tabContainer == null) {
            return;
        }

        tabContainer.removeAllViews();
        for (View view : tabViews) {
            // Zero width with weight 1 gives every tab an equal share. Example: five tabs take a
            // fifth each.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tabContainer.addView(view, params);
        }
    }

    public void setAdData(final UPADMaterial material) {
        this.adMaterial = material;

        // Without both an image and a target URL, the material is only stored.
        if (TextUtils.isEmpty(material.image) || TextUtils.isEmpty(material.url)) {
            return;
        }

        adImageRequest = ImageLoader.load(getContext(), material.image).into(new ImageTarget() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // An image that arrives after the view has left its window is dropped.
                if (attached) {
                    showAdButton(bitmap, material.url);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
        });
    }

    private void showAdButton(Bitmap bitmap, String url) {
        if (tabViews == null || bitmap == null) {
            return;
        }

        int size = tabViews.length;
        // Needs an even, nonzero tab count so that a middle slot exists. Example: four tabs become
        // t0, t1, blank, t2, t3.
        if (size == 0 || size % 2 != 0) {
            return;
        }

        Context context = getContext();

        setType(2);
        View[] tabs = new View[size + 1];
        System.arraycopy(tabViews, 0, tabs, 0, size / 2);
        // The blank view has no click listener, so taps on it do nothing.
        tabs[size / 2] = new View(context);
        System.arraycopy(tabViews, size / 2, tabs, size / 2 + 1, size / 2);

        addTabViews(tabs);

        if (floatButton != null) {
            floatButton.setImageBitmap(bitmap);
            floatButton.setTag(url);
            floatButton.setOnClickListener(this);
        }
    }

    public int getTabCount() {
        return tabViews == null ? 0 : tabViews.length;
    }

    public View getTab(int index) {
        return tabViews == null ? null : tabViews[index];
    }

    public Fragment getCurrentFragment() {
        return currentTab < 0 ? null : fragments[currentTab];
    }

    public void setCurrentTab(int tabIndex) {
        if (currentTab == tabIndex) {
            return;
        }

        // Runs before currentTab changes because the switch needs the old index.
        switchTab(currentTab, tabIndex);

        currentTab = tabIndex;

        if (onTabChangedListener != null) {
            onTabChangedListener.onTabChanged(tabIndex);
        }
    }

    private void switchTab(int fromIndex, int toIndex) {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Fragment fromFragment = fromIndex < 0 ? null : fragments[fromIndex];
        Fragment toFragment = fragments[toIndex];

        // Also covers the first switch, where fromIndex is -1: any fragment the manager holds
        // under the tag for index -1 is removed.
        if (fromFragment == null) {
            removeFragment(ft, getFragmentTag(fromIndex));
        } else if (fromFragment != toFragment && fromFragment.isAdded()) {
            // These two fragment types are hidden, which keeps their views, and are told they are
            // inactive; other fragments are detached, which destroys their views while the manager
            // keeps the instance.
            if (fromFragment instanceof UTGHomeFragment || fromFragment instanceof UTGMasterFragment) {
                ft.hide(fromFragment);
                if (fromFragment instanceof NetworkStateListener) {
                    ((NetworkStateListener) fromFragment).setActiveState(false);
                }
            } else {
                ft.detach(fromFragment);
            }
        }

        // The first matching branch wins; a fragment never added falls through to addFragment.
        if (toFragment.isDetached()) {
            ft.attach(toFragment);
        } else if (toFragment.isHidden()) {
            ft.show(toFragment);
            if (toFragment instanceof NetworkStateListener) {
                ((NetworkStateListener) toFragment).setActiveState(true);
            }
        } else if (!toFragment.isAdded()) {
            addFragment(ft, toFragment, getFragmentTag(toIndex));
        }

        // Allows committing after the host's state has been saved, at the cost of the change being
        // lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }

    private String getFragmentTag(int tabIndex) {
        // Example: container id 7 and tab 2 give "android:tab:7:2".
        return "android:tab:" + containerId + ":" + tabIndex;
    }

    private void addFragment(FragmentTransaction ft, Fragment fragment, String tag) {
        Fragment found = fragmentManager.findFragmentByTag(tag);
        // A fragment the manager already holds under this tag is removed in the same transaction,
        // and the given instance is added in its place.
        if (found != null) {
            ft.remove(found);
            addedTags.remove(tag);
        }
        if (!addedTags.contains(tag)) {
            ft.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    private void removeFragment(FragmentTransaction ft, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.utg_main_tab_button) {
            // Reports the ad click before opening the URL that showAdButton stored on the button.
            AdManager.getInstance(getContext()).click(adMaterial);
            String url = (String) v.getTag();
            UrlNavigator.navigate(getContext(), url);
        } else {
            // Tab views carry their Integer index as the tag set in setTabView.
            setCurrentTab((Integer) v.getTag());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    public interface OnTabChangedListener {
        void onTabChanged(int tabIndex);
    }
}
