/*
 * Shows a drop-down filter panel with three switch rows and, under the first row, groups of
 * selectable type chips. Each row's switch state is kept in PrefCache, and the first two rows only
 * stay on when the user holds one of that row's auth ids. Chip taps edit the shared
 * selectedTypeIds list, and updateSelection then refreshes the "all" indicator and every grid.
 * show snapshots the widgets into defaultState, and onDismiss rebuilds currentState from the
 * widgets and tells the listener whether it differs from that snapshot. bindClassifies must run
 * before chips can appear, and it clears any earlier chip selection.
 */
package com.velrodor.market.qinniu.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.velrodor.base.ui.widget.FocusPopupWindow;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.widget.GridAdapter;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.resources.ExtraResourceIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.PrefCache;
import com.velrodor.resources.ResourceIds;
import com.velrodor.taf.protocol.FuPan.FTagClassifyInfo;
import com.velrodor.taf.protocol.FuPan.FTagTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 筛选窗口
 */
public class FilterPopupWindow extends FocusPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context context;
    private OnFilterChangeListener listener;

    /**
     * Row types 1, 2 and 3 choose the texts and icons in bindRow and the branch taken in
     * onCheckedChanged.
     */
    private ClassifyViewHolder ztRow;
    private ClassifyViewHolder gsRow;
    private ClassifyViewHolder thirdRow;
    /**
     * Shown only while the first row's switch is on, together with the type list.
     */
    private View divider;

    private ImageView allIcon;
    private TextView allCountText;
    private TextView expandText;
    private LinearLayout typeContainer;
    /**
     * One adapter per bound classify group, kept so updateSelection can rebind every grid.
     */
    private List<TypeAdapter> typeAdapters = new ArrayList<>();
    /**
     * eType values of the chips the user has picked, shared with every TypeViewHolder; empty means
     * "all".
     */
    private List<Integer> selectedTypeIds = new ArrayList<>();

    /**
     * Baseline taken in show; onDismiss compares currentState against it.
     */
    private FilterState defaultState = new FilterState();
    /**
     * Reused instance rebuilt in place by syncCurrentState rather than replaced.
     */
    private FilterState currentState = new FilterState();

    /**
     * Set in show and cleared in onDismiss; refreshIfShowing checks it.
     */
    private boolean showing = false;

    public FilterPopupWindow(Context context, OnFilterChangeListener listener) {
        this.context = context;
        this.listener = listener;
        View rootView = LayoutInflater.from(context).inflate(ResourceIds.filterPopupWindow, null);

        rootView.findViewById(IdRes.filterClose).setOnClickListener(this);

        LinearLayout linearLayout = rootView.findViewById(IdRes.filterContent);
        // Animates CHANGING layouts so the content resizes smoothly when the type list or divider
        // appears or disappears.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        linearLayout.setLayoutTransition(layoutTransition);

        // Looks up each row by its layout id and binds its texts right away in the holder's
        // constructor.
        ztRow = new ClassifyViewHolder(rootView.findViewById(IdRes.filterZtyzRow), 1);
        gsRow = new ClassifyViewHolder(rootView.findViewById(IdRes.filterGslybRow), 2);
        thirdRow = new ClassifyViewHolder(rootView.findViewById(IdRes.filterThirdRow), 3);

        divider = rootView.findViewById(IdRes.filterDivider);

        allIcon = rootView.findViewById(IdRes.filterAllIcon);
        allCountText = rootView.findViewById(IdRes.filterAllCount);
        expandText = rootView.findViewById(IdRes.filterExpand);

        typeContainer = rootView.findViewById(IdRes.filterTypeContainer);

        // Starts in the "all" state to match an empty selectedTypeIds.
        allIcon.setSelected(true);
        allCountText.setText(context.getString(InfoStrings.filterSelectedCount, 0));
        allIcon.setOnClickListener(this);
        expandText.setOnClickListener(this);

        // Runs after the switch listeners are attached, so a switch that turns on here fires
        // onCheckedChanged, which saves the pref and, for the first row, shows the divider and
        // type list; a switch left unchanged fires nothing.
        refreshSwitches(context);

        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, which PopupWindow needs on older platform levels for outside
        // touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(ExtraResourceIds.popupAnimation);
    }

    /**
     * True before bindClassifies has run, or when every classify info passed in was null.
     */
    public boolean isTypeListEmpty() {
        return typeContainer.getChildCount() == 0;
    }

    /**
     * Re-reads prefs and auth into the switches only between show and dismiss.
     */
    public void refreshIfShowing(Context context) {
        if (showing) {
            refreshSwitches(context);
        }
    }

    public void bindClassifies(Context context, List<FTagClassifyInfo> tagClassifyInfos) {
        // Drops any earlier chip selection, since the ids may not exist in the new groups;
        // updateSelection then runs with no adapters left, so it only resets the "all" indicator
        // and count.
        selectedTypeIds.clear();
        typeAdapters.clear();
        typeContainer.removeAllViews();
        updateSelection();

        // A null list leaves the container empty; null entries are skipped, so the number of
        // groups can be less than the list size.
        if (tagClassifyInfos != null) {
            for (FTagClassifyInfo tagClassifyInfo : tagClassifyInfos) {
                if (tagClassifyInfo == null) {
                    continue;
                }

                View typeView = LayoutInflater.from(context).inflate(ResourceIds.filterTypeGroup, null);
                TextView nameText = typeView.findViewById(IdRes.filterTypeGroupName);
                UPAdapterGridView gridView = typeView.findViewById(IdRes.filterTypeGrid);

                // An empty or null classify name shows as "--:".
                String text = TextUtils.isEmpty(tagClassifyInfo.strClassifyName) ? "--" : tagClassifyInfo.strClassifyName;
                nameText.setText(text + ":");

                // Each group gets its own adapter, but all of them read the same selectedTypeIds
                // when binding.
                TypeAdapter adapter = new TypeAdapter();
                adapter.setItems(tagClassifyInfo.vecType);
                gridView.setAdapter(adapter);
                typeAdapters.add(adapter);
                typeContainer.addView(typeView);
            }
        }
    }

    public void show(Context context, View anchorView) {
        // Reads the widgets first so the baseline matches what the user sees on opening, not a
        // stale state.
        syncCurrentState();
        currentState.copyTo(defaultState);
        showAsDropDown(anchorView, 0, 0, 0);
        showing = true;
    }

    /**
     * Returns the shared currentState object, which later syncs overwrite in place.
     */
    public FilterState getFilterState() {
        syncCurrentState();
        return currentState;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.filterClose) {
            dismiss();
        } else if (id == IdRes.filterAllIcon) {
            // Tapping "all" while it is already selected does nothing; otherwise it clears every
            // chip selection.
            if (!v.isSelected()) {
                selectedTypeIds.clear();
                updateSelection();
            }
        } else if (id == IdRes.filterExpand) {
            // Toggles from the current visibility: a hidden list expands, a visible one collapses.
            boolean isExpand = typeContainer.getVisibility() != View.VISIBLE;
            setTypeListVisible(isExpand);
        }
    }

    @Override
    public void onDismiss() {
        showing = false;

        // The listener always gets a call on dismiss; changed is false when the user ended where
        // show started.
        syncCurrentState();
        if (listener != null) {
            listener.onFilterChanged(currentState.differsFrom(defaultState), currentState);
        }
    }

    private void updateSelection() {
        // For example, two chips picked gives "all" unselected and the count string formatted with
        // 2.
        if (selectedTypeIds.isEmpty()) {
            allIcon.setSelected(true);
            allCountText.setVisibility(View.GONE);
        } else {
            allIcon.setSelected(false);
            allCountText.setVisibility(View.VISIBLE);
            allCountText.setText(context.getString(InfoStrings.filterSelectedCount, selectedTypeIds.size()));
        }
        // Rebinding makes every TypeViewHolder recompute its selected flag from selectedTypeIds.
        for (TypeAdapter adapter : typeAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openGatedLink(Context context, String elementName, String moduleScene, String fallbackUrl) {
        // Without a logged-in user it routes to login and opens no link.
        if (UserManager.getUser(context) == null) {
            AppRouter.openLogin(context);
        } else if (context instanceof Activity) {
            // "ztyz" picks the ztyz auth group; any other scene string falls to the gslyb group;
            // the fallback URL is passed to getAuthAccountOrDefault in both cases.
            if (TextUtils.equals(moduleScene, "ztyz")) {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.ztyzAuthIds, fallbackUrl));
            } else {
                UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.gslybAuthIds, fallbackUrl));
            }
        }
    }

    private void syncCurrentState() {
        currentState.ztEnabled = ztRow.isChecked();
        currentState.typeIds.clear();
        // Chip ids only count while the first row is on; with it off, typeIds ends up empty even
        // if chips are still marked selected.
        if (currentState.ztEnabled) {
            currentState.typeIds.addAll(selectedTypeIds);
        }
        currentState.gsEnabled = gsRow.isChecked();
        currentState.thirdEnabled = thirdRow.isChecked();
    }

    /**
     * Reads the three stored switch states, turns off the first two when the user has none of the
     * matching auth ids, and writes all three to the switches.
     */
    private void refreshSwitches(Context context) {
        boolean ztyzOpen = PrefCache.isHelperZtyzOpen(context);
        boolean lyybOpen = PrefCache.isHelperGslybOpen(context);
        boolean dzjdOpen = PrefCache.isHelperDzjdOpen(context);
        // A stored "on" without auth is shown as off; the third row has no auth check.
        if (ztyzOpen && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.ztyzAuthIds)) {
            ztyzOpen = false;
        }
        if (lyybOpen && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.gslybAuthIds)) {
            lyybOpen = false;
        }
        // setChecked only calls onCheckedChanged when the value actually changes.
        ztRow.setChecked(ztyzOpen);
        gsRow.setChecked(lyybOpen);
        thirdRow.setChecked(dzjdOpen);
    }

    /**
     * Besides visibility, swaps the label text and the end-side arrow drawable.
     */
    private void setTypeListVisible(boolean visible) {
        typeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        int drawableId;
        if (visible) {
            expandText.setText(InfoStrings.filterExpandedText);
            drawableId = ImageIds.filterArrowExpanded;
        } else {
            expandText.setText(InfoStrings.filterCollapsedText);
            drawableId = ImageIds.filterArrowCollapsed;
        }
        expandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    /**
     * 筛选状态
     */
    public static class FilterState {
        /**
         * Plain snapshot of the switch rows and, when the first row is on, its picked type ids.
         */
        public boolean ztEnabled;
        public List<Integer> typeIds = new ArrayList<>();
        public boolean gsEnabled;
        public boolean thirdEnabled;

        /**
         * Copies list contents rather than the list reference, so later edits to this state's
         * typeIds leave the copy untouched.
         */
        void copyTo(FilterState other) {
            other.ztEnabled = ztEnabled;
            other.typeIds.clear();
            other.typeIds.addAll(typeIds);
            other.gsEnabled = gsEnabled;
            other.thirdEnabled = thirdEnabled;
        }

        /**
         * Checks fields in order and returns at the first difference; list comparison is delegated
         * to CommonUtils.isSameHashes.
         */
        boolean differsFrom(FilterState other) {
            if (ztEnabled != other.ztEnabled) {
                return true;
            }
            if (!CommonUtils.isSameHashes(typeIds, other.typeIds, false)) {
                return true;
            }
            if (gsEnabled != other.gsEnabled) {
                return true;
            }
            return thirdEnabled != other.thirdEnabled;
        }
    }

    /**
     * 筛选窗口关闭回调
     */
    public interface OnFilterChangeListener {
        /**
         * 筛选状态回调
         *
         * @param changed     是否有变化
         * @param filterState 变化后的状态
         */
        void onFilterChanged(boolean changed, FilterState filterState);
    }

    /**
     * Feeds one classify group's type infos into its grid; selection comes from the window's
     * shared list, not from the adapter.
     */
    private class TypeAdapter extends GridAdapter.ItemAdapter {
        private List<FTagTypeInfo> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public GridAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.filterTypeItem, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridAdapter.ItemHolder holder, int position) {
            FTagTypeInfo typeInfo = items.get(position);
            ((TypeViewHolder) holder).bind(typeInfo);
        }

        /**
         * A null or empty array yields an empty grid; the array elements are copied into the
         * adapter's own list.
         */
        public void setItems(FTagTypeInfo[] infos) {
            items.clear();
            if (infos != null && infos.length > 0) {
                items.addAll(Arrays.asList(infos));
            }
            notifyDataSetChanged();
        }
    }

    private class TypeViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener {
        private TextView nameText;
        private View indicatorView;
        private FTagTypeInfo info;
        /**
         * Cached at bind time and used by onClick to choose between adding and removing.
         */
        private boolean selected = false;

        TypeViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.filterTypeName);
            indicatorView = itemView.findViewById(IdRes.filterTypeIndicator);
            itemView.setOnClickListener(this);
        }

        public void bind(FTagTypeInfo typeInfo) {
            info = typeInfo;
            String text = typeInfo == null ? null : typeInfo.strTypeName;

            nameText.setText(TextUtils.isEmpty(text) ? "--" : text);
            // A null info is never selected and shows "--".
            selected = typeInfo != null && selectedTypeIds.contains(typeInfo.eType);
            nameText.setSelected(selected);
            indicatorView.setVisibility(selected ? View.VISIBLE : View.GONE);
            itemView.setSelected(selected);
        }

        @Override
        public void onClick(View v) {
            if (info != null) {
                if (selected) {
                    // Integer.valueOf is required so the id is removed by value; remove(int) would
                    // treat it as an index.
                    selectedTypeIds.remove(Integer.valueOf(info.eType));
                } else {
                    // Adds only when the chip was unselected at its last bind, so an id is not
                    // added twice through this path.
                    selectedTypeIds.add(info.eType);
                }
                // Rebinds all grids, refreshing this holder's selected flag and the "all" count.
                updateSelection();
            }
        }
    }

    /**
     * Drives one switch row: rows 1 and 2 open a help page on tap and gate their switch on auth,
     * row 3 only stores its state.
     */
    private class ClassifyViewHolder extends GridAdapter.ItemHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private ImageView icon;
        private TextView title;
        private TextView desc;
        private ImageView arrow;
        private TextView detail;
        private SwitchCompat switchCompat;

        private int type = -1;

        /**
         * type comes in as 1, 2 or 3 from the window constructor; any other value leaves the row
         * unbound and its switch changes unsaved.
         */
        ClassifyViewHolder(View itemView, int type) {
            super(itemView);
            icon = itemView.findViewById(IdRes.filterRowIcon);
            title = itemView.findViewById(IdRes.filterRowTitle);
            desc = itemView.findViewById(IdRes.filterRowDesc);
            arrow = itemView.findViewById(IdRes.filterRowArrow);
            detail = itemView.findViewById(IdRes.filterRowDetail);
            switchCompat = itemView.findViewById(IdRes.filterRowSwitch);

            // Row 3 gets no click listener, so tapping its body does nothing.
            if (type == 1 || type == 2) {
                itemView.setOnClickListener(this);
            }
            // Attached before this.type is assigned, but no check change happens in between, so
            // the listener never sees the -1 default.
            switchCompat.setOnCheckedChangeListener(this);
            this.type = type;
            bindRow();
        }

        private void bindRow() {
            if (type == 1) {
                icon.setImageResource(ImageIds.filterZtyzIcon);
                title.setText(InfoStrings.filterZtyzTitle);
                desc.setVisibility(View.VISIBLE);
                arrow.setImageResource(ImageIds.filterRowArrow);
                detail.setText(InfoStrings.filterZtyzDetail);
            } else if (type == 2) {
                icon.setImageResource(ImageIds.filterGslybIcon);
                title.setText(InfoStrings.filterGslybTitle);
                desc.setVisibility(View.VISIBLE);
                arrow.setImageResource(ImageIds.filterRowArrow);
                detail.setText(InfoStrings.filterGslybDetail);
            } else if (type == 3) {
                icon.setImageResource(ImageIds.filterThirdIcon);
                title.setText(InfoStrings.filterThirdTitle);
                desc.setVisibility(View.GONE);
                arrow.setImageResource(ImageIds.filterThirdArrow);
                detail.setText(InfoStrings.filterThirdDetail);
            }
        }

        public void setChecked(boolean checked) {
            switchCompat.setChecked(checked);
        }

        public boolean isChecked() {
            return switchCompat.isChecked();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Context context = FilterPopupWindow.this.context;
            if (type == 1) {
                // 无权限时回退开关，并引导开通
                if (isChecked && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.ztyzAuthIds)) {
                    // Reverting re-enters this method with false, which stores the pref as off,
                    // hides the divider and collapses the type list before the gate link opens.
                    switchCompat.setChecked(false);
                    openGatedLink(context, context.getString(InfoStrings.filterZtyzTitle), "ztyz", AppRouter.buildTqlqUrl("5"));
                    return;
                }
                // An allowed change persists the choice and ties the divider and type list
                // visibility to the switch.
                PrefCache.setHelperZtyzOpen(context, isChecked);
                divider.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                setTypeListVisible(isChecked);
            } else if (type == 2) {
                if (isChecked && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.gslybAuthIds)) {
                    switchCompat.setChecked(false);
                    openGatedLink(context, FilterPopupWindow.this.context.getString(InfoStrings.filterGslybTitle), "gslyb", AppRouter.buildTqlqUrl("6"));
                    return;
                }
                PrefCache.setHelperGslybOpen(context, isChecked);
            } else if (type == 3) {
                PrefCache.setHelperDzjdOpen(context, isChecked);
            }
        }

        /**
         * Opens a help page for rows 1 and 2; row 3 never gets this call since it has no click
         * listener.
         */
        @Override
        public void onClick(View v) {
            Context context = itemView.getContext();
            if (type == 1) {
                UrlSchemeUtils.startUrl(context, "https://cdn.vendor.example/project/gnnhelpcenter20200924/cnt_md/tsgn-ztyzssm.html?search=1");
            } else if (type == 2) {
                UrlSchemeUtils.startUrl(context, "https://cdn.vendor.example/project/gnnhelpcenter20200924/cnt_md/tsgn-lybrhsy.html?search=1");
            }
        }
    }
}
