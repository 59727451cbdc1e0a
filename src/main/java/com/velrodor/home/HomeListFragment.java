/*
 * Builds the home screen's vertical list of cards from the module list that ConfigManager
 * supplies, falling back to a fixed three-card list when none is configured. loadCards drops null
 * entries and unknown module ids; rebuildCards turns the remaining ids into views, adds them to
 * cardContainer, and keeps their presenters in cardViews in the same order. A config-change
 * broadcast either rebuilds at once or sets pendingRefresh, which loadData(1) consumes. The
 * fragment lifecycle callbacks then fan out to every presenter, so cardViews must stay in step
 * with the views actually in the container.
 */
package com.velrodor.home;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.velrodor.advisor.R;
import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.Dismissible;
import com.velrodor.common.callback.Presenter;
import com.velrodor.common.callback.Task;
import com.velrodor.common.config.ConfigManager;
import com.velrodor.common.config.ConfigParser;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.home.list.HomeBannerView;
import com.velrodor.home.list.HomeIconView;
import com.velrodor.home.list.HomeLoginTipsView;
import com.velrodor.home.list.HomeSzzbCardView;
import com.velrodor.home.list.JoinCardView;
import com.velrodor.home.list.ThemeListView;
import com.velrodor.home.list.TipsBannerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description：首页列表
 */
public class HomeListFragment extends BaseRefreshFragment {

    /**
     * Filtered modules in display order; filled by initView and replaced as a whole when a
     * broadcast brings a different list.
     */
    private List<ConfigParser.ModuleInfo> cards = new ArrayList<>();
    /**
     * Holds one presenter per card added to cardContainer, in the same order. It is replaced as a
     * whole by every rebuildCards call.
     */
    private List<Presenter<BaseRefreshFragment>> cardViews = new ArrayList<>();
    /**
     * Assigned in initView; rebuildCards uses it without a null check, so it must not run before
     * initView.
     */
    private LinearLayoutCompat cardContainer;

    // cards are rebuilt on the next refresh when config changed while not in foreground
    private boolean pendingRefresh = false;

    /**
     * Module ids 1, 6 and 2, which rebuildCards maps to the icon view, the login-tips view and the
     * theme list. A new list is built on each call because loadCards removes from it in place.
     */
    private List<ConfigParser.ModuleInfo> defaultCards() {
        List<ConfigParser.ModuleInfo> cardList = new ArrayList<>();
        cardList.add(new ConfigParser.ModuleInfo(1, null, null));
        cardList.add(new ConfigParser.ModuleInfo(6, "登录提示", "登录后可查看全部特色功能", "游客模式仅能体验部分功能", null, null, null));
        cardList.add(new ConfigParser.ModuleInfo(2, "题材宝", null));
        return cardList;
    }

    /**
     * Never returns null, but it can return an empty list. Filtering removes entries through the
     * iterator, so it edits the very list getRuleList returned. Example: [1, null, 9, 3] becomes
     * [1, 3].
     */
    private List<ConfigParser.ModuleInfo> loadCards(Context context) {
        List<ConfigParser.ModuleInfo> moduleInfos = ConfigManager.getInstance(context).getRuleList();
        // The fallback is checked only before filtering, so a config whose entries are all
        // rejected yields an empty list, not the defaults.
        if (moduleInfos == null || moduleInfos.isEmpty()) {
            moduleInfos = defaultCards();
        }

        Iterator<ConfigParser.ModuleInfo> it = moduleInfos.iterator();
        while (it.hasNext()) {
            ConfigParser.ModuleInfo info = it.next();
            if (info == null) {
                it.remove();
                continue;
            }

            // only module types 1 to 7 have a card view
            int moduleId = info.moduleId;
            // Ids such as 0 or 8 are removed here, so rebuildCards only sees ids it has a branch
            // for.
            if (moduleId != 1 && moduleId != 2 &&
                    moduleId != 3 && moduleId != 4 &&
                    moduleId != 5 && moduleId != 6 &&
                    moduleId != 7) {
                it.remove();
            }
        }
        return moduleInfos;
    }

    /**
     * The old views are removed, start is called on the old presenters, and one view per module is
     * created in list order. The footer is then appended.
     */
    private void rebuildCards(Context context) {
        // This also removes the footer from the previous rebuild; without it, footers would pile
        // up after each rebuild.
        cardContainer.removeAllViews();
        // The previous presenters get start before the list forgets them, since nothing else
        // refers to them afterwards.
        if (!cardViews.isEmpty()) {
            for (Presenter<BaseRefreshFragment> presenter : cardViews) {
                presenter.start();
            }
        }
        cardViews.clear();
        if (!cards.isEmpty()) {
            for (ConfigParser.ModuleInfo info : cards) {
                if (info == null) {
                    continue;
                }
                Presenter<BaseRefreshFragment> presenter = null;
                FrameLayout cardView = null;
                int moduleId = info.moduleId;
                // Only ids 1 and 2 are visible when created; 3 to 7 are added as GONE.
                if (moduleId == 1) {
                    HomeIconView view = new HomeIconView(context);
                    cardView = view;
                    presenter = view;
                } else if (moduleId == 7) {
                    HomeBannerView view = new HomeBannerView(context);
                    cardView = view;
                    presenter = view;
                    cardView.setVisibility(View.GONE);
                } else if (moduleId == 2) {
                    ThemeListView view = new ThemeListView(context);
                    cardView = view;
                    presenter = view;
                } else if (moduleId == 3) {
                    HomeSzzbCardView view = new HomeSzzbCardView(context);
                    cardView = view;
                    presenter = view;
                    cardView.setVisibility(View.GONE);
                } else if (moduleId == 4) {
                    TipsBannerView view = new TipsBannerView(context);
                    cardView = view;
                    presenter = view;
                    cardView.setVisibility(View.GONE);
                } else if (moduleId == 5) {
                    JoinCardView view = new JoinCardView(context);
                    cardView = view;
                    presenter = view;
                    cardView.setVisibility(View.GONE);
                } else if (moduleId == 6) {
                    HomeLoginTipsView view = new HomeLoginTipsView(context);
                    cardView = view;
                    presenter = view;
                    cardView.setVisibility(View.GONE);
                }
                // cardView and presenter are set in the same branch, so a null view means an
                // unmatched id and nothing is added.
                if (cardView != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The view is in the container before init receives the fragment, and any
                    // Consumer gets its ModuleInfo only after init.
                    cardContainer.addView(cardView, params);
                    presenter.init(this);
                    cardViews.add(presenter);
                    if (cardView instanceof Consumer) {
                        ((Consumer) cardView).accept(info);
                    }
                }
            }
        }
        // attachToRoot is true, so the footer is added straight into the container, after every
        // card.
        LayoutInflater.from(context).inflate(R.layout.home_list_footer, cardContainer, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_list_fragment;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        cardContainer = view.findViewById(R.id.home_list_content_view);
        // CHANGING animates cards that resize in place, on top of the default add and remove
        // animations.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        cardContainer.setLayoutTransition(transition);

        List<ConfigParser.ModuleInfo> cardList = loadCards(context);
        if (cardList != null) {
            this.cards.addAll(cardList);
        }

        rebuildCards(context);
    }

    @Override
    public void onShow() {
        // Runs on every show; only presenters that also implement Task are triggered.
        for (Presenter<BaseRefreshFragment> presenter : cardViews) {
            if (presenter instanceof Task) {
                ((Task) presenter).execute();
            }
        }
    }

    @Override
    public void onHide() {
        boolean inForeground = isInForeground();
    }

    /**
     * Reacts only to ACTION_CONFIG_CHANGED, the action registered in onAttach. A changed list is rebuilt
     * at once in the foreground; otherwise the rebuild is deferred to loadData(1) through
     * pendingRefresh. An unchanged list only dismisses the cards.
     */
    @Override
    public void onLocalBroadcastReceived(Context context, Intent intent) {
        if ("ACTION_CONFIG_CHANGED".equals(intent.getAction())) {
            List<ConfigParser.ModuleInfo> loadedCards = loadCards(context);
            // The cards are replaced only when the comparison reports a difference; otherwise the
            // existing cards are just dismissed.
            if (!CommonUtils.isSameHashesOrdered(this.cards, loadedCards)) {
                this.cards.clear();
                if (loadedCards != null) {
                    this.cards.addAll(loadedCards);
                }
                if (isInForeground()) {
                    rebuildCards(context);
                    // After an immediate rebuild, stop is called on the new presenters, just as
                    // loadData(1) does after a deferred rebuild.
                    for (Presenter<BaseRefreshFragment> presenter : cardViews) {
                        presenter.stop();
                    }
                } else {
                    // The new list is already stored in cards; only the view rebuild waits.
                    this.pendingRefresh = true;
                }
            } else {
                pauseCards();
            }
        }
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        boolean inForeground = isInForeground();
    }

    @Override
    public void onStopped() {
        // Calls start on each presenter, the same call rebuildCards makes on presenters it is
        // about to discard.
        for (Presenter<BaseRefreshFragment> presenter : cardViews) {
            presenter.start();
        }

    }

    @Override
    public void loadData(int type) {
        // Type 1 first performs any deferred rebuild and clears the flag, then stops each
        // presenter. Type 2 destroys them, and other types do nothing.
        if (type == 1) {
            if (this.pendingRefresh) {
                rebuildCards(getContext());
                this.pendingRefresh = false;
            }
            for (Presenter<BaseRefreshFragment> presenter : cardViews) {
                presenter.stop();
            }
        } else if (type == 2) {
            for (Presenter<BaseRefreshFragment> presenter : cardViews) {
                presenter.destroy();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered after super.onAttach and unregistered before super.onDetach, mirroring the order.
        registerLocalReceiver("ACTION_CONFIG_CHANGED");
    }

    @Override
    public void onDetach() {
        unregisterLocalReceiver();
        super.onDetach();
    }

    /**
     * Only presenters implementing Dismissible are affected; the card list and views stay as they
     * are.
     */
    public void pauseCards() {
        for (Presenter<BaseRefreshFragment> presenter : cardViews) {
            if (presenter instanceof Dismissible) {
                ((Dismissible) presenter).dismiss();
            }
        }
    }
}
