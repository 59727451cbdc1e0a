/*
 * Hosts the watch-list screen: one tab per saved group, each an OptionalListFragment inside a
 * ViewPager, plus header views for indices, events, functions and login. Group changes come in
 * through GroupManager callbacks and local broadcasts; refreshIfChanged and setupPages compare the
 * saved groups with the cached list and rebuild the pages only when they differ. loadData(1)
 * starts the child views and onStopped stops them again, while the mode of the current page drives
 * the edit/finish label. Listener and broadcast registration in onCreate are undone in onDestroy,
 * and loadGroups may show a blocking sync dialog once rules are loaded.
 */
package com.velrodor.market.optional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.base.ui.widget.UPTabLayout;
import com.velrodor.common.ActiveStateHelper;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.request.RequestManager;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.widget.TabPagerAdapter;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.groupmanage.OptionalListFragment;
import com.velrodor.stock.model.quote.StockSnapshot;
import com.velrodor.stock.model.quote.ValueRange;
import com.velrodor.market.optional.view.MarketOptionalEventView;
import com.velrodor.market.optional.view.MarketOptionalFuncView;
import com.velrodor.market.optional.view.MarketOptionalIndexButtonView;
import com.velrodor.market.optional.view.MarketOptionalIndexExpandView;
import com.velrodor.market.optional.view.MarketOptionalLoginView;
import com.velrodor.market.optional.view.OptionalFilterPopup;
import com.velrodor.market.region.AddressPickerDialog;
import com.velrodor.market.region.NoticeDialog;
import com.velrodor.market.region.PromoDialog;
import com.velrodor.alarm.ui2.MarketNavigator;
import com.velrodor.market.view.BaseQuoteView;
import com.velrodor.market.optional.GroupChangeListener;
import com.velrodor.market.optional.GroupManager;
import com.velrodor.market.optional.RuleLoadCallback;
import com.velrodor.market.optional.SaveCallback;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.user.util.UserLogUtil;
import com.velrodor.market.optional.entity.Item;
import com.velrodor.market.optional.entity.Rule;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.List;

public class OptionalFragment extends BaseRefreshFragment implements GroupChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener, ActiveStateHelper.ActiveCallback {
    private TextView modeText;

    private View tipView;

    private MarketOptionalIndexButtonView indexButtonView;
    private MarketOptionalIndexExpandView indexExpandView;
    private View editArea;

    private MarketOptionalEventView eventView;

    private View pageContainer;
    private UPTabLayout tabLayout;
    private ViewPager viewPager;

    private MarketOptionalFuncView funcView;

    /**
     * Built in initView with a 15000 value; onStopped cancels request 0 on it.
     */
    private RequestManager refreshTimer;
    private MarketOptionalLoginView loginView;
    private MessageDialog dialog;

    private OptionalFilterPopup optionalPopup;

    /**
     * Index into pages; reset to 0 on each rebuild and updated by onPageSelected.
     */
    private int currentPage;
    private OptionalListFragment[] pages;
    private ImageView moreButton;

    /**
     * The non-null groups the current pages were built from, used by refreshIfChanged as the
     * last-known state.
     */
    private List<Item> groups = new ArrayList<>();
    /**
     * Derived from the rules list in onGroupsChanged, not from groups; it stays true until that
     * callback runs and controls editArea and page container visibility.
     */
    private boolean noGroups = true;
    /**
     * Set when a title-update broadcast arrives while the fragment is in the background, and
     * consumed by the next refreshIfChanged.
     */
    private boolean pendingReload = false;
    /**
     * List state of the current page: 2 shows the finish label, 1 the edit label, 0 hides it; it
     * keeps its old value when there is no current page.
     */
    private int mode = 0;

    // 分组列表有变化时才重建页面
    private void refreshIfChanged() {
        // A deferred rebuild is done without comparing groups, and the flag is cleared so it runs
        // only once.
        if (pendingReload) {
            setupPages();
            pendingReload = false;
            return;
        }
        Context context = getContext();
        List<Item> savedGroups = GroupManager.getGroups(context);
        // A null list counts as size 0; for example 3 saved groups against 2 cached ones makes
        // reload true straight away.
        int savedCount = savedGroups == null ? 0 : savedGroups.size();
        int count = groups == null ? 0 : groups.size();
        boolean reload = savedCount != count;
        // When both counts are 0, reload stays false and nothing is rebuilt.
        if ((savedCount != 0 || count != 0)) {
            if (savedCount > 0 && count > 0 && savedCount == count) {
                for (int i = 0; i < savedCount; i++) {
                    Item item1 = savedGroups.get(i);
                    Item item2 = groups.get(i);
                    // Groups are compared by position on id, name and remark, so the same groups
                    // in a new order also count as a change.
                    if (item1.id != item2.id || !TextUtils.equals(item1.name, item2.name) || !TextUtils.equals(item1.remark, item2.remark)) {
                        reload = true;
                        break;
                    }
                }
            } else {
                // Reached only when at least one side is non-empty and the counts differ, so
                // reload is already true here.
                reload = true;
            }
        }
        if (reload) {
            setupPages();
        }
    }

    private void dismissPopup() {
        if (optionalPopup != null && optionalPopup.isShowing()) {
            optionalPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the listener and broadcast registration made in onCreate.
        GroupManager.unregisterListener(getContext(), this);
        unregisterLocalReceiver();
        super.onDestroy();
    }

    public ValueRange getSelectedGroup() {
        // Null until the filter popup has been opened once.
        return optionalPopup == null ? null : optionalPopup.getFilter();
    }

    private OptionalListFragment getPageAt(int index) {
        // Null when the pages have not been built yet or the index is past the end of the array.
        return pages != null && pages.length > index && pages[index] != null ? pages[index] : null;
    }

    private int getCurrentGroupId() {
        OptionalListFragment fragment = getPageAt(currentPage);
        Item group = fragment == null ? null : fragment.getOptionalGroup();
        // 0 stands for no current page or a page without a group.
        return group == null ? 0 : group.id;
    }

    private void exportGroups(Context context) {
        OptionalListFragment fragment = getPageAt(currentPage);
        if (fragment != null) {
            List<StockQuote> stockQuotes = new ArrayList<>();
            // Only in mode 2 are the stocks the page currently shows passed on; in any other mode
            // an empty list goes to the navigator.
            if (mode == 2) {
                List<StockSnapshot> stockSnapshots = fragment.getShownStocks();
                if (stockSnapshots != null && !stockSnapshots.isEmpty()) {
                    for (StockSnapshot stockSnapshot : stockSnapshots) {
                        if (stockSnapshot != null) {
                            stockQuotes.add(new StockQuote(stockSnapshot.marketType, stockSnapshot.subName));
                        }
                    }
                }
            }
            MarketNavigator.openOptionalList(context, fragment.getOptionalGroup().id, stockQuotes);
        } else {
            // With no current page, -1 and a null list are passed instead of a group id and
            // stocks.
            MarketNavigator.openOptionalList(context, -1, null);
        }
    }

    @Override
    public void loadData(int reason) {
        // Reason 1 brings the whole screen back to life; reason 2 only reloads the current page
        // and ends the refresh indicator.
        if (reason == 1) {
            Context context = getContext();
            // Pages are rebuilt first so that updateModeViews and updateViewVisibility read the
            // new pages.
            refreshIfChanged();
            updateModeViews();
            updateTipVisibility();
            updateViewVisibility(context);
            funcView.start();
            eventView.start();
            loginView.show();
            ActiveStateHelper.refresh(context, this);
            indexButtonView.start();
            indexExpandView.resume();
            loadGroups(context);
            TeachAnalytics.trackLabel("zx");
            // Started under the same key that onStopped ends, so each visit is timed from here to
            // there.
            TeachAnalytics.startTimer("zxtime001");
            NoticeDialog.showIfNeeded(context);
        } else if (reason == 2) {
            OptionalListFragment fragment = getPageAt(currentPage);
            if (fragment != null) {
                fragment.loadData(2);
            }
            // Called even when there is no current page, so the refresh indicator never stays
            // spinning.
            stopRefresh();
        }
    }

    @Override
    public void refreshData() {
        // Mode views are touched only while in the foreground; loadData(1) brings them up to date
        // on return.
        if (isInForeground()) {
            updateModeViews();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage must change before updateModeViews, which reads the mode from the page at
        // that index.
        currentPage = position;
        updateModeViews();
        TeachAnalytics.trackCount("zx015");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setupPages() {
        Context context = getContext();
        // Null on the first call from initView, when there are no old pages to remove.
        if (pages != null) {
            // The pager's adapter finds its pages by their place: the old ones go, else it shows them again.
            viewPager.setAdapter(null);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (OptionalListFragment page : pages) {
                transaction.remove(page);
            }
            // Committed now so the old fragments are gone before the new adapter adds its own;
            // allowing state loss lets this run after state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
        List<Item> allGroups = GroupManager.getGroups(context);
        groups.clear();
        if (allGroups != null) {
            for (Item group : allGroups) {
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        List<OptionalListFragment> pageList = new ArrayList<>();
        for (Item group : groups) {
            pageList.add(OptionalListFragment.newInstance(group));
        }
        // 没有分组时放一个默认页
        if (pageList.isEmpty()) {
            // Placeholder group with the default name; groups stays empty, so refreshIfChanged
            // still sees a count of 0 while pages holds one page.
            Item item = new Item();
            item.name = getString(InfoStrings.defaultGroupName);
            pageList.add(OptionalListFragment.newInstance(item));
        }
        this.pages = pageList.toArray(new OptionalListFragment[0]);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        for (OptionalListFragment fragment : this.pages) {
            adapter.addFragment(fragment.getTitle(context), fragment);
        }
        // Every rebuild returns to the first tab; the tab selected before is not kept.
        this.currentPage = 0;
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(currentPage);
        // Removing before adding keeps the fragment registered only once across repeated rebuilds.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // Builds a bracketed, comma-joined list of group names for the log, for example groups A
        // and B give "[A,B]" and no groups give "[]".
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < groups.size(); i++) {
            sb.append(groups.get(i).name);
            if (i != groups.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
        UserLogUtil.logInfo(context, "MarketOptionalMainFragment", sb.toString());
    }

    @Override
    public void onStopped() {
        // Undoes what loadData(1) started: the timer's request, each child view, the popup and the
        // analytics timer.
        resetRefreshTimer();
        funcView.stop();
        eventView.stop();
        loginView.hide();
        indexButtonView.stop();
        indexExpandView.pause();
        dismissPopup();
        TeachAnalytics.endTimer("zxtime001");
    }

    @Override
    public void onGroupsChanged(List<Rule> rules) {
        Context context = getContext();
        List<Rule> allRules = GroupManager.getRules(context);
        // Reads the full rule list from GroupManager instead of the rules argument; a null or
        // empty list means no groups.
        noGroups = allRules == null || allRules.isEmpty();
        if (funcView != null) {
            funcView.refreshMessages();
        }
        // Pages are rebuilt only in the foreground; otherwise the next loadData(1) runs
        // refreshIfChanged.
        if (isInForeground()) {
            refreshIfChanged();
            updateViewVisibility(context);
        }
        if (this.pages != null) {
            for (OptionalListFragment fragment : this.pages) {
                // Every existing page is asked to reload, whether or not the page set was rebuilt
                // above.
                fragment.reloadIfVisible();
            }
        }
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        modeText = (TextView) view.findViewById(IdRes.optionalModeText);
        modeText.setOnClickListener(this);

        tipView = view.findViewById(IdRes.optionalTipView);
        tipView.setOnClickListener(this);

        editArea = view.findViewById(IdRes.optionalEditArea);
        editArea.setOnClickListener(this);

        eventView = (MarketOptionalEventView) view.findViewById(IdRes.optionalEventView);
        view.findViewById(IdRes.optionalSearchButton).setOnClickListener(this);

        pageContainer = view.findViewById(IdRes.optionalPageContainer);
        tabLayout = (UPTabLayout) view.findViewById(IdRes.optionalTabLayout);
        viewPager = (ViewPager) view.findViewById(IdRes.optionalViewPager);
        view.findViewById(IdRes.optionalGroupButton).setOnClickListener(this);

        moreButton = (ImageView) view.findViewById(IdRes.optionalMoreButton);
        moreButton.setOnClickListener(this);

        // Hands the pull-to-refresh layout to the base class, which drives loadData and
        // stopRefresh.
        setRefreshLayout((UPPullToRefreshBase<?>) view.findViewById(IdRes.optionalRefreshLayout));
        refreshTimer = new RequestManager(context, 15000);
        funcView = (MarketOptionalFuncView) view.findViewById(IdRes.optionalFuncView);
        indexExpandView = (MarketOptionalIndexExpandView) view.findViewById(IdRes.optionalIndexExpandView);

        indexButtonView = (MarketOptionalIndexButtonView) view.findViewById(IdRes.optionalIndexButtonView);
        indexButtonView.setVisible(true);
        // The callback shows or hides the expand view as the index button toggles and passes
        // loaded index data on to it.
        indexButtonView.setCallback(new BaseQuoteView.ExpandListener() {
            @Override
            public void onExpandStatusChanged(boolean expand) {
                indexExpandView.setVisibility(expand ? View.VISIBLE : View.GONE);
                if (expand) {
                    TeachAnalytics.trackCount("zx003");
                } else {
                    TeachAnalytics.trackCount("zx004");
                }
            }

            @Override
            public void onDataLoaded(StockQuote list) {
                indexExpandView.setHqData(list);
            }
        });

        loginView = (MarketOptionalLoginView) view.findViewById(IdRes.optionalLoginView);

        // Builds the first set of pages from the groups already saved, before any rules have been
        // loaded.
        setupPages();
        PromoDialog.showRepeated(context);
    }

    @Override
    public void onShow() {
        // Show and hide are forwarded to every page, not just the current one.
        if (this.pages != null) {
            for (OptionalListFragment fragment : this.pages) {
                fragment.onShow();
            }
        }
        if (isInForeground()) {
            updateTipVisibility();
        }
        if (funcView != null) {
            funcView.refresh();
        }
        if (loginView != null) {
            loginView.refreshIfShown();
        }
    }

    @Override
    public void onHide() {
        if (this.pages != null) {
            for (OptionalListFragment fragment : this.pages) {
                fragment.onHide();
            }
        }
    }

    @Override
    public boolean isActive() {
        return isInForeground();
    }

    private void resetRefreshTimer() {
        refreshTimer.cancelRequest(0);
    }

    private void updateTipVisibility() {
        UserInfo2 user = UserManager.getUserInfo(getContext());
        // The tip view is shown only for a user with a non-empty tipList.
        if (user != null && user.tipList != null && !user.tipList.isEmpty()) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    private void updateViewVisibility(Context context) {
        if (noGroups) {
            editArea.setVisibility(View.GONE);
        } else {
            editArea.setVisibility(View.VISIBLE);
        }
        // With no rules the expand view's visibility is left as it was; otherwise it follows the
        // index button's checked state.
        if (!noGroups) {
            indexExpandView.setVisibility(indexButtonView.isChecked() ? View.VISIBLE : View.GONE);
        }
        int count = this.pages == null ? 0 : this.pages.length;
        // Pages are shown only to a logged-in user, and are hidden when there are no rules and at
        // most one page; for example no rules with only the default page hides them, while no
        // rules with 3 pages shows them.
        if (!(noGroups && count <= 1) && UserManager.getUser(context) != null) {
            pageContainer.setVisibility(View.VISIBLE);
        } else {
            pageContainer.setVisibility(View.GONE);
        }
    }

    // 按当前页的列表状态切换右上角文字，并决定事件入口是否可用
    private void updateModeViews() {
        // Without a current page the previous mode is kept.
        OptionalListFragment fragment = getPageAt(currentPage);
        if (fragment != null) {
            mode = fragment.getListState();
        }
        if (mode == 2) {
            modeText.setText(InfoStrings.finishLabel);
            modeText.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            modeText.setText(InfoStrings.editLabel);
            modeText.setVisibility(View.VISIBLE);
        } else {
            modeText.setVisibility(View.GONE);
        }
        // The event view works only when the page is in mode 1 or 2 and a user is logged in.
        eventView.setEnabled(mode != 0 && UserManager.getUser(getContext()) != null);
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.marketOptionalMainLayout;
    }

    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_LIST_TITLE_UPDATE".equals(action)) {
            int type = intent.getIntExtra("list_type", -1);
            // Only list_type 1 rebuilds the pages, at once in the foreground or deferred via
            // pendingReload otherwise.
            if (type == 1) {
                if (isInForeground()) {
                    setupPages();
                } else {
                    pendingReload = true;
                }
            }
        } else if ("ACTION_RECOMMEND_STOCK_READY".equals(action)) {
            // Each page updates its empty view once recommended stocks are ready.
            if (this.pages != null) {
                for (OptionalListFragment fragment : this.pages) {
                    fragment.refreshEmptyView();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        int id = v.getId();
        if (id == IdRes.optionalTipView) {
            AddressPickerDialog.showIfAvailable(context);
        } else if (id == IdRes.optionalModeText) {
            // In mode 2 the label is set to edit, the page's adapter is reset, and updateModeViews
            // then sets the label from the page's new state.
            if (mode == 2) {
                modeText.setText(InfoStrings.editLabel);
                OptionalListFragment fragment = getPageAt(currentPage);
                if (fragment != null) {
                    fragment.resetAdapter(context);
                }
                updateModeViews();
            } else if (mode == 1) {
                // Mode 1 opens the editor for the current group; in mode 0 the label is hidden, so
                // nothing happens.
                MarketNavigator.openOptionalEdit(context, "edit", getCurrentGroupId());
                TeachAnalytics.trackCount("zx001");
            }
        } else if (id == IdRes.optionalSearchButton) {
            AppRouter.openMarketSearch(context);
            TeachAnalytics.trackCount("zx002");
        } else if (id == IdRes.optionalGroupButton) {
            TeachAnalytics.trackCount("zx014");
            MarketNavigator.openOptionalEdit(context, "group", getCurrentGroupId());
        } else if (id == IdRes.optionalMoreButton) {
            // The popup needs an Activity; for any other context it is skipped, but the tap is
            // still counted.
            if (context instanceof Activity) {
                showPopup((Activity) context, v);
            }
            TeachAnalytics.trackCount("zx024");
        } else if (id == IdRes.optionalEditArea) {
            exportGroups(context);
        }
    }

    private void showPopup(Activity activity, View anchor) {
        // The popup is created once and reused; on confirm the more button shows as selected for a
        // non-empty range and every page is told its stocks changed.
        if (optionalPopup == null) {
            optionalPopup = new OptionalFilterPopup(activity);
            optionalPopup.setFilterListener(new OptionalFilterPopup.OnFilterConfirmListener() {
                @Override
                public void onConfirm(ValueRange valueRange) {
                    moreButton.setSelected(!valueRange.isEmpty());
                    resetPages();
                }
            });
        }
        // A second tap while the popup is open does not show it again.
        if (!optionalPopup.isShowing()) {
            optionalPopup.showAt(anchor);
        }
    }

    private void resetPages() {
        if (pages != null) {
            for (OptionalListFragment page : pages) {
                page.onStocksChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered here so group changes arrive even before the view is built; onDestroy undoes
        // both.
        GroupManager.registerListener(getContext(), this);
        registerLocalReceiver("ACTION_LIST_TITLE_UPDATE", "ACTION_RECOMMEND_STOCK_READY");
    }

    // 对话框未显示时才加载，加载完成后若仍在前台则弹出
    private void loadGroups(final Context context) {
        // A load is skipped while a sync dialog is already on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        GroupManager.loadRules(context, new RuleLoadCallback() {
            @Override
            public void onLoaded(List<Rule> rules) {
                // The rules may arrive after the user has left; then no dialog is shown, and the
                // showing check repeats because another load may have opened one meanwhile.
                if (!isInForeground()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                showGroupDialog(context, rules);
            }
        });
    }

    private void showGroupDialog(final Context context, final List<Rule> rules) {
        dialog = new MessageDialog(context);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setTitle(getString(InfoStrings.syncDialogTitle));
        dialog.setPositiveButton(getString(InfoStrings.syncDialogConfirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before saving so a later loadGroups is no longer blocked by this dialog.
                dialog = null;
                GroupManager.saveGroups(context, rules, new SaveCallback() {
                    @Override
                    public void onSaved(int result) {
                        if (!isInForeground()) {
                            return;
                        }
                        int resId;
                        // Result -1 and -2 map to two failure messages and any other value to
                        // success; the toast appears only if the fragment is still in the
                        // foreground.
                        if (result == -1) {
                            resId = InfoStrings.syncFailed;
                        } else if (result == -2) {
                            resId = InfoStrings.syncFailedOther;
                        } else {
                            resId = InfoStrings.syncSuccess;
                        }
                        ToastUtil.makeText(context, resId, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.setNegativeButton(getString(InfoStrings.syncDialogCancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = null;
                // Declining saves with null rules and no callback, so no message is shown.
                GroupManager.saveGroups(context, null, null);
            }
        });
        dialog.show();
    }
}
