/*
 * Shows a stock's highlights as four lists (business, theme, announcements and news), each driven
 * by one HighlightAdapter picked by a type code, behind a content, empty, error or loading state.
 * Loading runs as a chain. loadData asks dataLoader for theme data, handleTopicData turns it into
 * ThemeRow objects, queryStockStatus fetches business entries, and loadSections fetches
 * announcements and news, then decides which sections show. Each row holder walks one gate order
 * when binding: login, auth group, network allowance, a permission check and a feature flag. Its
 * click handler follows that same order, so a tap leads to the action the prompt names. All four
 * "more" buttons call share(), which packs the sections the user may see into a StockDetail for
 * the share screen.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velrodor.lib.util.DisplayUtils;
import com.velrodor.common.util.MathUtil;
import com.velrodor.common.util.NumberFormatter;
import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.FeatureFlags;
import com.velrodor.common.TextConverter;
import com.velrodor.common.ServiceHelper;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.common.theme.SpecialThemeApi;
import com.velrodor.common.theme.ThemeCallback;
import com.velrodor.common.theme.ThemeResult;
import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.usage.TeachAnalytics;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.common.util.RegexUtils;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.common.widget.UPFoldTextView;
import com.velrodor.common.widget.UPNoPrivilegeShareView;
import com.velrodor.market.activity.MarketFakeShareActivity;
import com.velrodor.market.dataset.model.StockDetail;
import com.velrodor.resources.ColorIds;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.ImageIds;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.QuoteRequester;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.LbStockGroup;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.sdk.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Tab fragment holding the section views and adapters. stockData, whose market and code feed every
 * request here, is read throughout and may be null, in which case loading and sharing do nothing.
 * Adapters and dataLoader are created in initView, so any load callback assumes initView has
 * already run.
 */
public class StockHighlightFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Color for the number inside each section's count header, read in initView. ThemeHolder.bind
     * declares a local of the same name from a different color resource for its tag links, which
     * hides this field there.
     */
    private int highlightColor;
    /**
     * Loader for the theme data. It is created in initView, requests always use id 0, and
     * cancelLoad cancels that same id.
     */
    private QuoteRequester dataLoader;

    /**
     * emptyView, contentView and loadingView are switched by the show* methods: content after a
     * successful load with data, empty when every list is empty, error on a failed load with
     * nothing shown, and loading while a retry runs.
     */
    private UPEmptyView emptyView;
    private View contentView;
    private View loadingView;

    /**
     * Business section. It has no count header, and its more view, like the other three, calls
     * share().
     */
    private RelativeLayout businessSection;
    private TextView businessMoreView;
    private UPAdapterListView businessList;
    private HighlightAdapter businessAdapter;

    /**
     * Theme section. themeCountView gets either a colored count or a locked header, depending on
     * hasPermission type 3.
     */
    private RelativeLayout themeSection;
    private TextView themeCountView;
    private TextView themeMoreView;
    private UPAdapterListView themeList;
    private HighlightAdapter themeAdapter;

    /**
     * Announcement section. Its count header is filled in loadSections from announcementAdapter's
     * item count.
     */
    private RelativeLayout announcementSection;
    private TextView announcementCountView;
    private TextView announcementMoreView;
    private UPAdapterListView announcementList;
    private HighlightAdapter announcementAdapter;

    /**
     * News section. It uses the same count-header scheme as announcements, with its own string
     * resource.
     */
    private RelativeLayout newsSection;
    private TextView newsCountView;
    private TextView newsMoreView;
    private UPAdapterListView newsList;
    private HighlightAdapter newsAdapter;

    /**
     * Last LbStockGroup received by a successful loadSections. share() reads announcements and
     * news from here rather than from the adapters, so it still holds the raw lists.
     */
    private LbStockGroup noticeData;
    /**
     * Auth-id group of the last hasPermission call. Every call overwrites it with the group for
     * its type and then passes it to ServiceHelper.hasPermissions, so it is only meaningful inside
     * that call.
     */
    private String[] permissions;

    /**
     * One adapter class serves all four lists. The type set in the constructor picks the backing
     * list, layout and holder: 4 business, 1 announcements, 2 news and 3 theme, as wired in
     * initView. Every setter fills its own list whatever the adapter's type, but only notifies
     * when the type matches, so each instance shows just its own list.
     */
    private class HighlightAdapter extends UPAdapterListView.Adapter {
        private StockQuote stock;
        /**
         * Group 1 is exactly eight digits with a non-digit on each side. For "x12345678y" group 1
         * is "12345678", while a digit run at the very start or end of the text, or one of nine
         * digits, is not matched.
         */
        private Pattern datePattern = Pattern.compile("\\D(\\d{8})\\D");
        private List<ThemeStock> businessItems = new ArrayList<>();
        private List<LbStockGroup.Announcement> noticeItems = new ArrayList<>();
        private List<LbStockGroup.News> newsItems = new ArrayList<>();
        /**
         * Theme rows, kept sorted by ThemeComparator after every setThemeRows, plus the concept
         * entries used to color matching tags and to build share keys.
         */
        private List<ThemeRow> themeItems = new ArrayList<>();
        private List<Stock2.Entry> conceptItems = new ArrayList<>();

        /**
         * Type code fixed at construction. Any value other than 4, 1 or 2 is counted and inflated
         * as a theme list.
         */
        private int type;

        HighlightAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getItemCount() {
            // Counts only the list for this adapter's type. The final else covers type 3 and any
            // other code.
            if (type == 4) {
                return businessItems.size();
            } else if (type == 1) {
                return noticeItems.size();
            } else if (type == 2) {
                return newsItems.size();
            } else {
                return themeItems.size();
            }
        }

        @Override
        public UPAdapterListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            if (type == 4) {
                return new BusinessHolder(LayoutInflater.from(context).inflate(ResourceIds.market_stock_highlight_business_item, parent, false));
            } else if (type == 1) {
                return new AnnouncementHolder(LayoutInflater.from(context).inflate(ResourceIds.market_stock_highlight_notice_item, parent, false));
            } else if (type == 2) {
                return new NewsHolder(LayoutInflater.from(context).inflate(ResourceIds.market_stock_highlight_news_item, parent, false));
            } else {
                return new ThemeHolder(LayoutInflater.from(context).inflate(ResourceIds.market_stock_highlight_theme_item, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(UPAdapterListView.ViewHolder holder, int position) {
            // Type 3 is tested explicitly here, while creation uses a bare else, so an unknown
            // type gets ThemeHolders that are never bound.
            if (type == 4) {
                ((BusinessHolder) holder).bind(businessItems.get(position), stock);
            } else if (type == 1) {
                ((AnnouncementHolder) holder).bind(noticeItems.get(position), datePattern);
            } else if (type == 2) {
                ((NewsHolder) holder).bind(newsItems.get(position));
            } else if (type == 3) {
                ((ThemeHolder) holder).bind(themeItems.get(position), conceptItems, position);
            }
        }

        /**
         * Returns the live list, not a copy. share() iterates it directly.
         */
        public List<Stock2.Entry> getConcepts() {
            return conceptItems;
        }

        /**
         * Live list of sorted theme rows. share() walks it to build the sections.
         */
        public List<ThemeRow> getThemeRows() {
            return themeItems;
        }

        /**
         * Live business list. share() reads it when type 4 is permitted.
         */
        List<ThemeStock> getBusinessList(){
            return businessItems;
        }
        /**
         * A null argument just clears the list, so the section reports zero items and loadSections
         * hides it.
         */
        void setAnnouncements(List<LbStockGroup.Announcement> announcements) {
            noticeItems.clear();
            if (announcements != null) {
                noticeItems.addAll(announcements);
            }
            if (type == 1) {
                notifyDataSetChanged();
            }
        }

        /**
         * Same contract as setAnnouncements: null clears, and only the news adapter notifies.
         */
        void setNews(List<LbStockGroup.News> newsList) {
            newsItems.clear();
            if (newsList != null) {
                newsItems.addAll(newsList);
            }
            if (type == 2) {
                notifyDataSetChanged();
            }
        }
        /**
         * With rows present and hasPermission type 3 false, the list gets one empty ThemeRow, so
         * the section still has one row whose holder shows the gated prompt. Null rows leave it
         * empty. Concept entries are copied either way.
         */
        void setThemeRows(List<ThemeRow> themeRows,List<Stock2.Entry> entries) {
            themeItems.clear();
            conceptItems.clear();
            if (themeRows != null) {
                Context context = getContext();
                // hasPermission also overwrites the permissions field as a side effect.
                if (hasPermission(context, 3)) {
                    themeItems.addAll(themeRows);
                } else {
                    themeItems.add(new ThemeRow());
                }
            }
            if (entries != null){
                conceptItems.addAll(entries);

            }
            // A lone placeholder row never reaches the comparator, so its null detail is never
            // read.
            if (!themeItems.isEmpty()){
                Collections.sort(themeItems, new ThemeComparator());

            }
            if (type == 3) {
                notifyDataSetChanged();
            }
        }
        /**
         * Stores the stock even when businesses is null. As in setThemeRows, a denied user gets a
         * single blank ThemeStock that the holder renders as the gated state.
         */
        void setBusinesses(List<ThemeStock> businesses, StockQuote stock) {
            businessItems.clear();
            this.stock = stock;
            if (businesses != null) {
                Context context = getContext();
                // Type 4 checks the business auth group and the shared network, permission and
                // feature-flag gates.
                if (hasPermission(context, 4)) {
                    businessItems.addAll(businesses);
                } else {
                    businessItems.add(new ThemeStock());
                }
            }
            if (type == 4) {
                notifyDataSetChanged();
            }
        }
    }

    // Orders rows by sort key, then by the group's value, both descending.
    private static class ThemeComparator implements Comparator<ThemeRow> {

        /**
         * Ties on sortKey fall through to detail.value, so any two rows compared on a tie need a
         * non-null detail; handleTopicData sets detail from non-null groups. Example: sortKeys 3
         * and 5 give compareLongs(3, 5) below zero, negated to above zero, so the row with 5 sorts
         * first.
         */
        @Override
        public int compare(ThemeRow o1, ThemeRow o2) {
            int ret = 0;
            ret = o1.sortKey != o2.sortKey ? CommonUtils.compareLongs(o1.sortKey, o2.sortKey) : CommonUtils.compareWithEpsilon(o1.detail.value, o2.detail.value);
            return -ret;
        }
    }

    /**
     * One row per non-null group of a Stock2 line, built in handleTopicData. sortKey and title
     * come from the line and detail from the group. name, code, summary, tag, level and rank come
     * from the chosen MatchInfo, or are empty and 0 when nothing matched, which hasMatch records.
     */
    private static class ThemeRow {
        public Stock2.Group detail;
        public String title;
        public boolean hasMatch;
        public String name;
        public String code;
        public String summary;
        public String tag;
        public int level;
        public int rank;
        public int sortKey;
    }

    /**
     * Clickable span over one tag's summary in a theme row. A click opens the stock info page for
     * the tag, with its level as the type, but only for users holding a theme auth id.
     */
    private class LinkSpan extends ClickableSpan {

        private String text;
        private Context context;
        private int type;
        private int color;

        /**
         * Color starts at 0 and stays so unless setColor is called, which updateDrawState reads as
         * "keep the paint's color".
         */
        public LinkSpan(Context context, String text, int type) {
            this.context = context;
            this.text = text;
            this.type = type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            // Clicks from users without a theme auth id are ignored silently.
            if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds)) {
                AppRouter.openStockInfo(context, type, text);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {

            // Zero is the unset marker, so unmatched tags keep the TextView's own color.
            if (color != 0) {
                ds.setColor(color);

            }
            // Links are drawn without the underline ClickableSpan would add by default.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Holder for one theme row. row, detail and position are kept from the last bind, so onClick
     * and the dialogs act on the bound row.
     */
    private class ThemeHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView valueView;
        private TextView changeView;
        private TextView countView;
        private TextView infoButton;
        private TextView loginView;
        private LinearLayout container;
        private ThemeRow row;
        private Stock2.Group detail;
        private int position;

        ThemeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.highlight_item_title);
            valueView = (TextView) itemView.findViewById(IdRes.highlight_item_content);
            changeView = (TextView) itemView.findViewById(IdRes.highlight_item_change);
            countView = (TextView) itemView.findViewById(IdRes.highlight_item_count);
            infoButton = (TextView) itemView.findViewById(IdRes.highlight_item_info);
            loginView = (TextView) itemView.findViewById(IdRes.highlight_item_action);
            container = (LinearLayout) itemView.findViewById(IdRes.highlight_item_extra_layout);
            // The value text, the action label, the info button and the whole row share this
            // listener, and onClick tells them apart by view identity.
            valueView.setOnClickListener(this);
            loginView.setOnClickListener(this);
            infoButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Binds one of six states, checked in order: no user, no theme auth, network not allowed,
         * permission prompt, feature flag off, and finally the data. Only the data state fills
         * titleView with linked tags and shows changeView and countView. Every gated state hides
         * them and shows loginView with the matching action text.
         */
        public void bind(ThemeRow row, List<Stock2.Entry> entries, int position) {
            this.row = row;
            if (row != null) {
                this.detail = row.detail;
            }
            this.position = position;
            Context context = itemView.getContext();
            // No logged-in user: login prompt, with the value line showing the locked placeholder.
            if (UserManager.getUser(context) == null) {
                titleView.setText(getString(InfoStrings.highlight_login_tip, "题材亮点"));
                loginView.setText(InfoStrings.highlight_login);
                loginView.setVisibility(View.VISIBLE);
                valueView.setText(getString(InfoStrings.stock_highlight_theme_value, getString(InfoStrings.stock_highlight_theme_value_locked)));
                changeView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds)) {
                titleView.setText(InfoStrings.stock_highlight_theme_item_locked);
                loginView.setText(InfoStrings.highlight_open_privilege);
                loginView.setVisibility(View.VISIBLE);
                valueView.setText(getString(InfoStrings.stock_highlight_theme_value, getString(InfoStrings.stock_highlight_theme_value_locked)));
                changeView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            } else if (!ServiceHelper.isNetworkAllowed(context)) {
                if (ServiceHelper.isNotLoggedIn(context)) {
                    titleView.setText(InfoStrings.highlight_device_title);
                    loginView.setText(InfoStrings.highlight_device_action);
                    loginView.setVisibility(View.VISIBLE);
                    valueView.setText(InfoStrings.highlight_device_content);
                    changeView.setVisibility(View.GONE);
                    countView.setVisibility(View.GONE);
                } else {
                    titleView.setText(InfoStrings.highlight_device_title);
                    loginView.setText(InfoStrings.highlight_device_action);
                    loginView.setVisibility(View.VISIBLE);
                    valueView.setText(InfoStrings.highlight_device_content_other);
                    changeView.setVisibility(View.GONE);
                    countView.setVisibility(View.GONE);
                }
            } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.themeAuthIds)) {
                titleView.setText(getString(InfoStrings.highlight_permission_tip, "题材亮点"));
                loginView.setText(InfoStrings.highlight_permission_action);
                loginView.setVisibility(View.VISIBLE);
                valueView.setText(InfoStrings.highlight_permission_content);
                changeView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            } else if (!FeatureFlags.isEnabled(context)) {
                titleView.setText(getString(InfoStrings.highlight_bind_tip, "题材亮点"));
                loginView.setText(InfoStrings.highlight_bind_action);
                loginView.setVisibility(View.VISIBLE);
                valueView.setText(getString(InfoStrings.highlight_bind_content, "题材亮点"));
                changeView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                int highlightColor = ContextCompat.getColor(context, ColorIds.stock_highlight_link_color);
                if (row != null && detail != null) {
                    List<Stock2.QuoteItem> items = detail.items;
                    if (items != null && items.size() > 0) {
                        // Each item's summary becomes one clickable segment. A segment takes the
                        // link color when some concept entry has the same tag and a rank equal to
                        // row.rank.
                        for (int i = 0; i < detail.items.size(); i++) {
                            Stock2.QuoteItem item = detail.items.get(i);
                            boolean matchRank = false;
                            // entries is the adapter's conceptItems, never null, so an empty list
                            // only leaves every segment uncolored.
                            Iterator<Stock2.Entry> iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                Stock2.Entry entry = iterator.next();
                                if (entry.tag.equals(item.tag) && entry.rank == row.rank) {
                                    matchRank = true;
                                    break;
                                }
                            }
                            // The summary is masked before display, and the span covers the whole
                            // masked string.
                            String summary = CommonUtils.replaceMaskedWords(context, detail.items.get(i).summary);
                            SpannableString tag = new SpannableString(summary);
                            // The span keeps the raw tag and level for LinkSpan.onClick, separate
                            // from the masked display text.
                            LinkSpan span = new LinkSpan(context, detail.items.get(i).tag, detail.items.get(i).level);
                            if (matchRank) {
                                span.setColor(highlightColor);
                            }
                            tag.setSpan(span, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            stringBuilder.append(tag);
                            // Segments are joined with "-" and nothing trails the last. Items A, B
                            // and C give "A-B-C" with three separate links.
                            if (i != detail.items.size() - 1) {
                                stringBuilder.append("-");
                            }
                        }

                    }
                }
                // An empty builder, from a null row or detail or no items, shows "--".
                titleView.setText(TextUtils.isEmpty(stringBuilder) ? "--" : stringBuilder);
                // Without a LinkMovementMethod the spans would not get touch events and the links
                // would not react.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
                loginView.setVisibility(View.GONE);
                // The theme name is converted and masked like the other shown texts. A null detail
                // name shows "--".
                String topicValue = detail == null ? null : detail.name;
                final String name = CommonUtils.replaceMaskedWords(context, TextConverter.getInstance(getContext()).convert(topicValue));
                // The plain text of the joined summaries is stashed on valueView for the summary
                // dialog. An empty string there makes onClick skip the dialog.
                valueView.setTag(TextUtils.isEmpty(stringBuilder) ? "" : stringBuilder.toString());
                valueView.setText(getString(InfoStrings.stock_highlight_theme_value, TextUtils.isEmpty(name) ? "--" : name));
                if (row != null) {
                    // The info button is shown only for rows with a matched concept entry, since
                    // only those have name and summary for the detail dialog.
                    infoButton.setVisibility(row.hasMatch ? View.VISIBLE : View.GONE);
                }
                if (detail == null) {
                    changeView.setText("--");
                    changeView.setBackgroundResource(ImageIds.highlight_change_flat_bg);
                } else {
                    // detail.value is scaled by 100 before formatting and comparison. A value of
                    // 250 shows as 2.5 with the up background; -40 gives -0.4 with the down
                    // background, and 0 the flat one.
                    changeView.setText(NumberFormatter.format(detail.value / 100.0, true));
                    int compareChange = MathUtil.compare(detail.value / 100.0, 0.0);
                    if (compareChange > 0) {
                        changeView.setBackgroundResource(ImageIds.highlight_change_up_bg);
                    } else if (compareChange < 0) {
                        changeView.setBackgroundResource(ImageIds.highlight_change_down_bg);
                    } else {
                        changeView.setBackgroundResource(ImageIds.highlight_change_flat_bg);
                    }
                }
                changeView.setVisibility(View.VISIBLE);

                if (row != null) {
                    // Shows row.title and sortKey in the up color, hidden when sortKey is 0. A
                    // placeholder row has sortKey 0, so its count stays hidden.
                    countView.setText(getString(InfoStrings.stock_highlight_theme_rank, row.title, row.sortKey));
                    countView.setTextColor(QuoteColorUtil.getUpColor(context));
                    countView.setVisibility(row.sortKey != 0 ? View.VISIBLE : View.GONE);
                } else {
                    countView.setVisibility(View.GONE);
                }
                // The extra layout is hidden only for a real row with neither a match nor a
                // nonzero sortKey, since then none of its contents have anything to show.
                if (row == null || (row.hasMatch || row.sortKey != 0)) {
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Repeats bind's gate order, so each tap performs the action the bound prompt names. In
         * the data state only a tap on valueView does anything, opening the summary dialog. The
         * info button works in any state with a bound row.
         */
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            if (view == valueView || view == itemView || view == loginView) {
                if (UserManager.getUser(context) == null) {
                    AppRouter.openLogin(context);
                } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds)) {
                    // Users without a theme auth id go to the account URL for the group, or to the
                    // built fallback when there is none.
                    UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.themeAuthIds, AppRouter.buildTqlqUrl("31")));
                } else if (!ServiceHelper.isNetworkAllowed(context)) {
                    // The returned string is opened as a URL and skipped when empty.
                    String deviceUrl = ServiceHelper.getDeviceId(context);
                    if (!TextUtils.isEmpty(deviceUrl)) {
                        UrlSchemeUtils.startUrl(context, deviceUrl);
                    }
                } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.themeAuthIds)) {
                    // getSetting with a null key supplies the purchase URL, and nothing happens
                    // when it is empty.
                    String buy = ServiceHelper.getSetting(context, null);
                    if (!TextUtils.isEmpty(buy)) {
                        UrlSchemeUtils.startUrl(context, buy);
                    }
                } else if (!FeatureFlags.isEnabled(context)) {
                    AppRouter.openUserBind(context);
                } else if (view == valueView) {
                    // The tag set in bind holds the joined summaries, empty when bind built none.
                    String topicValue = (String) valueView.getTag();
                    if (detail == null || TextUtils.isEmpty(topicValue)) {
                        return;
                    }
                    showSummaryDialog(context, detail.name, topicValue);
                }
            } else if (view == infoButton) {
                if (row != null) {
                    showDetailDialog(context);
                }
            }

        }

        /**
         * Message is the converted, masked summaries, a blank line, then the converted, masked
         * theme name ("--" when absent). The title uses the masked stock name, or "--" without
         * stockData.
         */
        private void showSummaryDialog(Context context, String title, String summary) {
            String resolved = CommonUtils.replaceMaskedWords(context, TextConverter.getInstance(getContext()).convert(summary));
            String value = TextUtils.isEmpty(title) ? "--" : title;
            value = CommonUtils.replaceMaskedWords(context, TextConverter.getInstance(getContext()).convert(value));
            String message = context.getString(InfoStrings.stock_highlight_theme_items, resolved) + "\n\n" + context.getString(InfoStrings.stock_highlight_theme_name, value);
            final MessageDialog dialog = new MessageDialog(context);
            String name = stockData == null ? null : stockData.name;
            name = CommonUtils.maskText(name);
            name = TextUtils.isEmpty(name) ? "--" : name;
            dialog.setTitle(getString(InfoStrings.stock_highlight_theme_summary_title, name));
            dialog.setMessage(message);
            dialog.setNegativeText(InfoStrings.highlight_dialog_close);
            dialog.show(getChildFragmentManager());
        }

        /**
         * Title wraps the masked row.summary and the message is row.name converted and masked,
         * both with "--" when empty. The dialog's action button appears only for users holding
         * AUTH_IDS when the row has both code and tag, which in practice means a matched row.
         */
        private void showDetailDialog(Context context) {
            final String summary = TextUtils.isEmpty(row.summary) ? "--" : row.summary;
            final MessageDialog dialog = new MessageDialog(context);
            String title = CommonUtils.maskText(row.summary);
            title = TextUtils.isEmpty(title) ? "--" : title;
            title = getString(InfoStrings.stock_highlight_theme_dialog_title, title);
            dialog.setTitle(title);
            String name = !TextUtils.isEmpty(row.name) ? row.name : "--";
            name = CommonUtils.replaceMaskedWords(context, TextConverter.getInstance(getContext()).convert(name));
            dialog.setMessage(name);
            dialog.setNegativeText(InfoStrings.highlight_dialog_close);
            if (AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS) && !TextUtils.isEmpty(row.code) && !TextUtils.isEmpty(row.tag)) {
                dialog.setActionText(InfoStrings.highlight_dialog_detail);
                dialog.setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share dialog gets the unmasked summary captured above (or "--"), the
                        // row's level and tag, and -1 as the last argument.
                        ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(summary, row.level, row.tag, -1), getChildFragmentManager(), "ggxqy-tcld");
                    }
                });
            }
            dialog.show(getChildFragmentManager());
        }
    }

    /**
     * Static holder for one news item. Empty or null fields show "--", except the source, which is
     * hidden instead.
     */
    private static class NewsHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView sourceView;
        private TextView dateView;
        private LbStockGroup.News item;

        NewsHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.highlight_item_title);
            sourceView = (TextView) itemView.findViewById(IdRes.highlight_item_source);
            dateView = (TextView) itemView.findViewById(IdRes.highlight_item_content);
            itemView.setOnClickListener(this);
        }

        public void bind(LbStockGroup.News item) {
            this.item = item;
            // item may be null, so every field is read through a null guard.
            String title = item == null ? null : item.title;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            String source = item == null ? null : item.source;
            if (TextUtils.isEmpty(source)) {
                sourceView.setVisibility(View.GONE);
            } else {
                sourceView.setText(source);
                sourceView.setVisibility(View.VISIBLE);
            }
            String date = item == null ? null : item.date;
            dateView.setText(!TextUtils.isEmpty(date) ? date : "--");
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (item != null) {
                UrlSchemeUtils.startUrl(context, item.url);
            }
        }
    }

    /**
     * Static holder for one announcement. Types 2, 3 and 4 get their own icon and any other type
     * none. Tapping the content layout or the row opens the url.
     */
    private static class AnnouncementHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private TextView contentView;
        private LbStockGroup.Announcement item;

        AnnouncementHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.highlight_item_title);
            iconView = (ImageView) itemView.findViewById(IdRes.highlight_item_icon);
            contentView = (TextView) itemView.findViewById(IdRes.highlight_item_content);
            // Both the inner content layout and the whole row open the announcement, so a tap
            // anywhere on it works.
            itemView.findViewById(IdRes.highlight_item_content_layout).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void bind(LbStockGroup.Announcement item, Pattern datePattern) {
            this.item = item;
            final Context context = itemView.getContext();
            // A null item counts as type 0: no icon, and every matched date is formatted without a
            // privilege check.
            final int type = item == null ? 0 : item.type;
            String title = item == null ? null : item.name;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);

            if (type == 2) {
                iconView.setImageResource(ImageIds.highlight_notice_type_2);
                iconView.setVisibility(View.VISIBLE);
            } else if (type == 3) {
                iconView.setImageResource(ImageIds.highlight_notice_type_3);
                iconView.setVisibility(View.VISIBLE);
            } else if (type == 4) {
                iconView.setImageResource(ImageIds.highlight_notice_type_4);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            String message = item == null ? null : item.content;
            if (!TextUtils.isEmpty(message)) {
                // Eight-digit dates are masked without the matching privilege, otherwise shown as yyyy/MM/dd.
                message = RegexUtils.replaceGroup(message, datePattern, 1, new RegexUtils.ReplaceCallback() {
                    @Override
                    public String replace(String s) {
                        // Digit runs not exactly eight long come back unchanged. The pattern
                        // already gives eight, so this only guards the callback.
                        if (TextUtils.isEmpty(s) || s.length() != 8) {
                            return s;
                        }
                        // Type 3 masks unless the user holds AUTH_IDS or an advanced auth id. Type
                        // 4 masks unless the user holds an advanced auth id. Other types are
                        // always formatted.
                        if (type == 3) {
                            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS) && !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.advancedAuthIds)) {
                                return "****";
                            }
                        } else if (type == 4) {
                            if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.advancedAuthIds)) {
                                return "****";
                            }
                        }
                        // Inserting at 6 before 4 keeps the first index unshifted: "12345678"
                        // becomes "123456/78" and then "1234/56/78".
                        StringBuilder sb = new StringBuilder(s);
                        sb.insert(6, "/");
                        sb.insert(4, "/");
                        return sb.toString();
                    }
                });
            }
            // An empty or null content shows "--".
            contentView.setText(!TextUtils.isEmpty(message) ? message : "--");
        }

        @Override
        public void onClick(View v) {
            // Same url action as the news holder: the bound item's url on tap, nothing when
            // unbound.
            Context context = v.getContext();
            if (item != null) {
                UrlSchemeUtils.startUrl(context, item.url);
            }
        }
    }

    /**
     * Holder for one business entry in a fold-capable text view. summary holds the text shown in
     * the data state and stays null in every gated state, which is how onTextClick knows the
     * dialog has content.
     */
    private class BusinessHolder extends UPAdapterListView.ViewHolder implements View.OnClickListener, UPFoldTextView.FoldTextClickListener {

        private TextView titleView;
        private UPFoldTextView contentView;
        private TextView moreView;
        private ThemeStock item;
        private String summary;

        BusinessHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.highlight_business_title);
            contentView = (UPFoldTextView) itemView.findViewById(IdRes.highlight_business_content);
            moreView = (TextView) itemView.findViewById(IdRes.highlight_business_action);
            // Text and suffix clicks come through the fold listener, while row and action taps use
            // onClick.
            contentView.setOnUpFoldTextClick(this);
            moreView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Uses the same gate order as ThemeHolder.bind but with the business auth group. Each
         * gated state calls setTextStyle(false, 14f), showing title and action with plain 14dp
         * content. The data state styles the view directly: title and action hidden, bold 15dp
         * text.
         */
        public void bind(ThemeStock item, StockQuote stock) {
            final Context context = itemView.getContext();
            this.item = item;
            // Cleared first so a recycled holder bound into a gated state cannot open the dialog
            // with an earlier row's text.
            this.summary = null;
            if (UserManager.getUser(context) == null) {
                titleView.setText(getString(InfoStrings.highlight_login_tip, "主营亮点"));
                moreView.setText(InfoStrings.highlight_login);
                setTextStyle(false, 14f);
                contentView.setText(getString(InfoStrings.stock_highlight_business_locked_content));
            } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.businessAuthIds)) {
                titleView.setText(InfoStrings.stock_highlight_business_locked);
                moreView.setText(InfoStrings.highlight_open_privilege);
                setTextStyle(false, 14f);
                contentView.setText(getString(InfoStrings.stock_highlight_business_locked_content));
            } else if (!ServiceHelper.isNetworkAllowed(context)) {
                titleView.setText(getString(InfoStrings.highlight_device_tip, "主营亮点"));
                moreView.setText(InfoStrings.highlight_device_action);
                setTextStyle(false, 14f);
                contentView.setText(InfoStrings.stock_highlight_business_locked_content);
            } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.businessAuthIds)) {
                titleView.setText(getString(InfoStrings.highlight_permission_tip, "主营亮点"));
                moreView.setText(InfoStrings.highlight_permission_action);
                setTextStyle(false, 14f);
                contentView.setText(InfoStrings.stock_highlight_business_locked_content);
            } else if (!FeatureFlags.isEnabled(context)) {
                titleView.setText(getString(InfoStrings.highlight_bind_tip, "主营亮点"));
                moreView.setText(InfoStrings.highlight_bind_action);
                setTextStyle(false, 14f);
                contentView.setText(getString(InfoStrings.stock_highlight_business_locked_content));
            } else {
                String href = item == null ? null : item.detailUrl;
                titleView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                contentView.setFakeBoldText(true);
                contentView.setTextSize(DisplayUtils.dp2px(15f));
                // The suffix shows only for users holding AUTH_IDS when the entry has a detail
                // URL, which matches the checks in onSuffixClick and the dialog's action.
                if (!AuthIdGroups.hasAnyAuth(itemView.getContext(), AuthIdGroups.AUTH_IDS)) {
                    contentView.setAlwaysShowSuffix(false);
                } else {
                    contentView.setAlwaysShowSuffix(!TextUtils.isEmpty(href));
                }
                String summary = item != null ? item.summary : null;
                // Converted, then masked, so masking works on the converted text. Empty text shows
                // "--".
                summary = TextConverter.getInstance(getContext()).convert(summary);
                summary = CommonUtils.replaceMaskedWords(getContext(), summary);
                this.summary = summary;
                contentView.setText(TextUtils.isEmpty(summary) ? "--" : summary);
            }
        }

        /**
         * isBold hides title and action and forces the suffix. bind calls it only with false, for
         * the gated look.
         */
        public void setTextStyle(boolean isBold, float size) {
            titleView.setVisibility(isBold ? View.GONE : View.VISIBLE);
            moreView.setVisibility(isBold ? View.GONE : View.VISIBLE);
            contentView.setFakeBoldText(isBold);
            contentView.setAlwaysShowSuffix(isBold);
            contentView.setTextSize(DisplayUtils.dp2px(size));
        }

        @Override
        public void onTextClick() {
            // Counts the tap, then opens the dialog only with a bound item and a data-state
            // summary.
            TeachAnalytics.trackCount("ggxqy094");
            if (item != null && !TextUtils.isEmpty(summary)) {
                showSummaryDialog(itemView.getContext(), item, summary);
            }
        }

        @Override
        public void onSuffixClick() {
            // Counts the suffix tap before any checks, so it is recorded even when nothing opens.
            TeachAnalytics.trackCount("ggxqy095");

            // The detail URL only gates the tap. The dialog itself is built from stockData.
            if (item != null) {
                String detailUrl = item.detailUrl;
                if (TextUtils.isEmpty(detailUrl)) {
                    return;
                }
                openDetail();
            }
        }

        /**
         * Repeats bind's gate order for taps on the row or action label. In the data state these
         * taps do nothing, since the fold text handles them.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (v == itemView || v == moreView ) {
                if (UserManager.getUser(context) == null) {
                    AppRouter.openLogin(context);
                } else if (!AuthIdGroups.hasAnyAuth(context, AuthIdGroups.businessAuthIds)) {
                    // Users without a business auth id go to the group's account URL or the built
                    // fallback.
                    UrlSchemeUtils.startUrl(context, AuthIdGroups.getAuthAccountOrDefault(context, AuthIdGroups.businessAuthIds, AppRouter.buildTqlqUrl("34")));
                } else if (!ServiceHelper.isNetworkAllowed(context)) {
                    String deviceUrl = ServiceHelper.getDeviceId(context);
                    if (!TextUtils.isEmpty(deviceUrl)) {
                        UrlSchemeUtils.startUrl(context, deviceUrl);
                    }
                } else if (ServiceHelper.hasPermissions(context, AuthIdGroups.businessAuthIds)) {
                    String buy = ServiceHelper.getSetting(context, null);
                    if (!TextUtils.isEmpty(buy)) {
                        UrlSchemeUtils.startUrl(context, buy);
                    }
                } else if (!FeatureFlags.isEnabled(context)) {
                    AppRouter.openUserBind(context);
                }
            }
        }

        /**
         * Opens the theme share dialog for the current stock. It does nothing when stockData is
         * null.
         */
        private void openDetail() {
            if (stockData != null) {
                ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(stockData.name, stockData.market, stockData.code, stockData.category), getChildFragmentManager(), "ggxqy-zyld");
            }
        }

        /**
         * Title uses the masked stock name ("--" without one) and the message is the given
         * summary. The action button needs both a detail URL on the entry and a user holding
         * AUTH_IDS.
         */
        private void showSummaryDialog(Context context, ThemeStock item, String summary) {
            final MessageDialog dialog = new MessageDialog(context);
            String name = stockData == null ? null : stockData.name;
            name = CommonUtils.maskText(name);
            name = TextUtils.isEmpty(name) ? "--" : name;
            dialog.setTitle(getString(InfoStrings.stock_highlight_business_dialog_title, name));
            dialog.setMessage(summary);
            dialog.setNegativeText(InfoStrings.highlight_dialog_close);
            if (!TextUtils.isEmpty(item.detailUrl) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.AUTH_IDS)) {
                dialog.setActionText(InfoStrings.highlight_dialog_detail);
                dialog.setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If stockData is gone by the time the action is tapped, the dialog closes
                        // instead.
                        if (stockData != null) {
                            ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(stockData.name, stockData.market, stockData.code, stockData.category), getChildFragmentManager(), "ggxqy-zyld");
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }
            dialog.show(getChildFragmentManager());
        }
    }

    /**
     * Stage three of the load chain. It cancels loader request 0, asks SpecialThemeApi about the
     * one current stock with the condition array {7}, and then always calls loadSections. A failed
     * query leaves the business list as it was, and background results are dropped. A null
     * stockData stops the chain here.
     */
    private void queryStockStatus() {
        cancelLoad();
        if (stockData == null) {
            return;
        }
        List<StockQuote> stocks1 = new ArrayList<>();
        stocks1.add(new StockQuote(stockData.market, stockData.code));
        int[] conditions = new int[]{7};

        SpecialThemeApi.queryStocks(getContext(), null, stocks1, conditions, new ThemeCallback() {
            @Override
            public void onResult(ThemeResult result) {
                // A result arriving after the fragment left the foreground is dropped, and the
                // chain stops with it.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // Passes stockData so BusinessHolder can read it, though the holder itself
                    // reads the outer stockData for its dialogs.
                    businessAdapter.setBusinesses(result.getStockList(), stockData);
                }
                // Runs on failure too, so announcements and news still load without business data.
                loadSections();
            }
        });

    }

    /**
     * True only when all four gates pass: the user holds an id of the section's auth group, the
     * network is allowed, ServiceHelper.hasPermissions reports false, and the feature flag is on.
     * Types 1 and 2 share the notice group. For any other type the auth step passes and the
     * previously stored permissions group is checked.
     */
    private boolean hasPermission(Context context, int type) {
        boolean needLogin = false;
        if (type == 1 || type == 2) {
            needLogin = !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.noticeAuthIds);
            // The group is saved in the field and reused below for the hasPermissions check.
            permissions = AuthIdGroups.noticeAuthIds;
        } else if (type == 3) {
            needLogin = !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.themeAuthIds);
            permissions = AuthIdGroups.themeAuthIds;
        } else if (type == 4) {
            needLogin = !AuthIdGroups.hasAnyAuth(context, AuthIdGroups.businessAuthIds);
            permissions = AuthIdGroups.businessAuthIds;
        }
        if (needLogin) {
            return false;
        }
        if (!ServiceHelper.isNetworkAllowed(context)) {
            return false;
        }
        // A true result here means the permission prompt state, matching the holders' bind
        // branches, so access is denied.
        if (ServiceHelper.hasPermissions(context, permissions)) {
            return false;
        }
        if (!FeatureFlags.isEnabled(context)) {
            return false;
        }
        return true;
    }

    /**
     * Stage two of the chain. On success it builds one ThemeRow per non-null group of each line
     * and hands them with the concept entries to themeAdapter. It then always calls
     * queryStockStatus, so the chain continues even after a failure. Null or empty lines give null
     * rows, which empties the theme list.
     */
    private void handleTopicData(MarketDataSet result) {
        if (!isInForeground()) {
            return;
        }
        if (result.isSuccess()) {
            List<Stock2> lines = result.getExtLines();
            List<Stock2.Entry> entries = result.getPointItems();
            List<ThemeRow> rows = null;
            if (lines != null && !lines.isEmpty()) {
                rows = new ArrayList<>();
                for (Stock2 line : lines) {
                    if (line.groups != null && line.groups.size() > 0) {
                        // One map per line, cleared per group, keyed by item rank and holding the
                        // entry matched for that item.
                        SparseArray<MatchInfo> matches = new SparseArray<>();
                        for (Stock2.Group group : line.groups) {
                            if (group == null) {
                                continue;
                            }
                            matches.clear();
                            ThemeRow row = new ThemeRow();
                            row.sortKey = line.sortKey;
                            MatchInfo info = null;
                            // MAX_VALUE means "no match yet". It is only read when the map is
                            // non-empty, so some real rank will have replaced it by then.
                            int minkey = Integer.MAX_VALUE;
                            if (group.items != null && !group.items.isEmpty()) {
                                // The matching entry of the lowest-ranked item describes the row.
                                if (entries != null && !entries.isEmpty()) {
                                    for (Stock2.QuoteItem item : group.items) {
                                        for (Stock2.Entry entry : entries) {
                                            // Each item takes the first entry with an equal tag.
                                            // The MatchInfo mixes the entry's name, code and rank
                                            // with the item's summary, tag and level. Items with
                                            // equal ranks overwrite one another in the map, and
                                            // the last one wins.
                                            if (item.tag.equals(entry.tag)) {
                                                matches.put(item.rank, new MatchInfo(entry.name, entry.code, entry.rank, item.summary, item.tag, item.level));
                                                minkey = Math.min(minkey, item.rank);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (matches.size() != 0) {
                                    // Example: items of rank 3 and 1 that both match give minkey
                                    // 1, so the row uses the match of the rank-1 item.
                                    info = matches.get(minkey);
                                }
                                // Sorts the group's own item list by rank ascending, after
                                // matching. ThemeHolder joins the tags and share copies them in
                                // this order.
                                Collections.sort(group.items, new Comparator<Stock2.QuoteItem>() {
                                    @Override
                                    public int compare(Stock2.QuoteItem o1, Stock2.QuoteItem o2) {
                                        return CommonUtils.compareLongs(o1.rank, o2.rank);
                                    }
                                });

                            }
                            row.title = line.title;
                            // Rows without a match keep empty strings and zeros, so ThemeHolder
                            // hides their info button and showDetailDialog shows "--".
                            row.hasMatch = info != null;
                            row.name = (info == null ? "" : info.name);
                            row.code = info == null ? "" : info.code;
                            row.summary = (info == null ? "" : info.summary);
                            row.tag = (info == null ? "" : info.tag);
                            row.level = (info == null ? 0 : info.level);
                            row.rank = (info == null ? 0 : info.rank);
                            // detail always points at a non-null group, which ThemeComparator's
                            // value tie-break and ThemeHolder.bind depend on.
                            row.detail = group;
                            rows.add(row);
                        }
                    }
                }
            }
            themeAdapter.setThemeRows(rows,entries);
        }
        queryStockStatus();

    }

    // A concept entry matched to an item of a theme group.
    private class MatchInfo {
        public String name;
        public String code;
        /**
         * The matched entry's rank, not the item's. ThemeHolder compares it with entry ranks to
         * pick link colors.
         */
        public int rank;
        public String summary;
        public String tag;
        public int level;

        public MatchInfo(String name, String code, int rank, String summary, String tag, int level) {
            this.name = name;
            this.code = code;
            this.rank = rank;
            this.summary = summary;
            this.tag = tag;
            this.level = level;

        }
    }

    /**
     * stockData is read without a null check. The only caller is the queryStockStatus callback,
     * and queryStockStatus returns early when stockData is null.
     */
    private void loadSections() {
        // Stage four. Requests the announcement and news data for the current stock.
        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        KLineApi.query(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                // Results arriving in the background are dropped, leaving the views as they were.
                if (!isInForeground()) {
                    return;
                }
                if (result.isSuccess()) {
                    // Saved for share() as well as split into the two adapters. A null group
                    // clears both.
                    LbStockGroup data = noticeData = result.getHkInfo();
                    announcementAdapter.setAnnouncements(data == null ? null : data.announcements);
                    newsAdapter.setNews(data == null ? null : data.news);
                    // Counts are read after every adapter has been filled. A theme or business
                    // placeholder row counts as one, so a gated section still shows.
                    int themeCount = themeAdapter.getItemCount();
                    int noticeCount = announcementAdapter.getItemCount();
                    int newsCount = newsAdapter.getItemCount();
                    int businessCount = businessAdapter.getItemCount();
                    Context context = getContext();
                    // Only when all four lists are empty does the empty state replace the content.
                    if (themeCount == 0 && noticeCount == 0 && newsCount == 0 && businessCount == 0) {
                        showEmpty();
                    } else {
                        if (themeCount == 0) {
                            themeSection.setVisibility(View.GONE);
                        } else {
                            // Denied users see a fixed locked header instead of the count, since
                            // their list holds only the placeholder row.
                            if (hasPermission(context, 3)) {
                                String value = String.valueOf(themeCount);
                                String countText = getString(InfoStrings.stock_highlight_theme_count, value);
                                SpannableString title = new SpannableString(countText);
                                // The color span assumes the formatted string puts the number at
                                // char offset 5. Example: 12 rows give "12", colored over chars 5
                                // to 7.
                                title.setSpan(new ForegroundColorSpan(highlightColor), 5, value.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                themeCountView.setText(title);
                            } else {
                                themeCountView.setText(InfoStrings.stock_highlight_theme_header_locked);
                            }
                            themeSection.setVisibility(View.VISIBLE);
                        }
                        if (noticeCount == 0) {
                            announcementSection.setVisibility(View.GONE);
                        } else {
                            String value = String.valueOf(noticeCount);
                            String countText = getString(InfoStrings.stock_highlight_notice_count, value);
                            SpannableString title = new SpannableString(countText);
                            // Same offset-5 rule as the theme header, here for the announcement
                            // count.
                            title.setSpan(new ForegroundColorSpan(highlightColor), 5, value.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            announcementCountView.setText(title);
                            announcementSection.setVisibility(View.VISIBLE);
                        }
                        if (newsCount == 0) {
                            newsSection.setVisibility(View.GONE);
                        } else {
                            String value = String.valueOf(newsCount);
                            String countText = getString(InfoStrings.stock_highlight_news_count, value);
                            SpannableString title = new SpannableString(countText);
                            // Same offset-5 rule again, for the news count.
                            title.setSpan(new ForegroundColorSpan(highlightColor), 5, value.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            newsCountView.setText(title);
                            newsSection.setVisibility(View.VISIBLE);
                        }
                        if (businessCount == 0) {
                            businessSection.setVisibility(View.GONE);
                        } else {
                            businessSection.setVisibility(View.VISIBLE);
                        }
                        showContent();
                    }
                } else {
                    // A failed request shows the network error only when nothing at all is
                    // displayed, and otherwise keeps the current content.
                    int themeCount = themeAdapter.getItemCount();
                    int noticeCount = announcementAdapter.getItemCount();
                    int newsCount = newsAdapter.getItemCount();
                    int businessCount = businessAdapter.getItemCount();
                    if (themeCount == 0 && noticeCount == 0 && newsCount == 0 && businessCount == 0) {
                        showNetworkError();
                    }
                }
            }
        });

    }

    /**
     * Stage one of the chain. It issues request 0 through dataLoader and passes the response to
     * handleTopicData. Without stockData nothing is requested.
     */
    private void loadData() {
        if (stockData == null) {
            return;
        }
        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        dataLoader.request(0, request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet result) {
                handleTopicData(result);
            }
        });
    }

    /**
     * Final visible state once some section has data.
     */
    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Hides content and loading and switches the empty view to its no-data type.
     */
    private void showEmpty() {
        contentView.setVisibility(View.GONE);
        emptyView.setType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The error view's retry shows the loading state and reruns loadData from stage one.
     */
    private void showNetworkError() {
        contentView.setVisibility(View.GONE);
        emptyView.show(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shown only by that retry path.
     */
    private void showLoading() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels request id 0, the one loadData issues.
     */
    private void cancelLoad() {
        dataLoader.cancel(0);
    }

    /**
     * Opens the share screen with every section the user may see. A missing context stops it, and
     * a logged-out user is sent to login instead. Each section is copied only when hasPermission
     * passes for its type, and the screen opens only when one of types 4, 3 or 1 passes and
     * stockData is set.
     */
    private void share() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (UserManager.getUser(context) == null) {
            AppRouter.openLogin(context);
        } else {
            StockDetail stockDetail = new StockDetail();
            // Business tags are copied from the adapter's list as shown.
            if (hasPermission(context, 4) && businessAdapter != null && businessAdapter.getBusinessList().size() > 0) {
                for (ThemeStock stock : businessAdapter.getBusinessList()) {
                    StockDetail.TagItem item = new StockDetail.TagItem();
                    item.name = stock.name;
                    item.code = stock.code;
                    item.market = stock.market;
                    item.summary = stock.summary;
                    stockDetail.tags.add(item);
                }
            }
            if (hasPermission(context, 3) && themeAdapter != null && !themeAdapter.getThemeRows().isEmpty()) {
                for (ThemeRow row : themeAdapter.getThemeRows()) {
                    // A null row ends share() at once, so no share screen opens for that call.
                    if (row == null) {
                        return;
                    }
                    StockDetail.SectionItem item = new StockDetail.SectionItem();
                    Stock2.Group detail = row.detail;
                    if (detail != null) {
                        // The name is converted and masked like the theme row's shown value line.
                        item.name = CommonUtils.replaceMaskedWords(context, TextConverter.getInstance(context).convert(detail.name));
                        item.rank = row.rank;
                        List<Stock2.QuoteItem> items =detail.items;
                        if (items != null && items.size() > 0){
                            item.tags.clear();
                            for (Stock2.QuoteItem detailItem : detail.items) {
                                StockDetail.SectionTag info = new StockDetail.SectionTag();
                                info.tag = detailItem.tag;
                                info.summary = detailItem.summary;
                                item.tags.add(info);
                            }
                            item.keys.clear();
                            // Every section with items gets all concept entries as keys, not just
                            // the ones matching its tags, each as a rank and tag pair.
                            if (!themeAdapter.getConcepts().isEmpty()){
                                for (Stock2.Entry entry :   themeAdapter.getConcepts()) {
                                    item.keys.add(new StockDetail.SectionKey(entry.rank,entry.tag));
                                }
                            }
                        }
                    }
                    item.hasMatch = row.hasMatch;
                    item.title = row.title;
                    item.sortKey = row.sortKey;
                    stockDetail.sections.add(item);

                }
            }
            // Announcements and news are both gated by type 1, which checks the notice group, the
            // same group type 2 uses.
            if (hasPermission(context, 1)) {
                // Reads the raw data from the last successful loadSections, so a tap before that
                // load copies neither list.
                if (noticeData != null) {
                    if (noticeData.announcements != null && !noticeData.announcements.isEmpty()) {
                        for (LbStockGroup.Announcement announcement : noticeData.announcements) {
                            StockDetail.LabelItem item = new StockDetail.LabelItem();
                            item.name = announcement.name;
                            item.content = announcement.content;
                            item.type = announcement.type;
                            item.url = announcement.url;
                            stockDetail.labels.add(item);
                        }
                    }

                    if (noticeData.news != null && !noticeData.news.isEmpty()) {
                        for (LbStockGroup.News m : noticeData.news) {
                            StockDetail.ValueItem item = new StockDetail.ValueItem();
                            item.title = m.title;
                            item.date = m.date;
                            item.source = m.source;
                            item.url = m.url;
                            stockDetail.values.add(item);
                        }
                    }

                }
            }
            // The share screen opens only when at least one section is accessible and stockData is
            // set.
            if (hasPermission(context, 4) || hasPermission(context, 3) || hasPermission(context, 1)) {
                if (stockData != null) {
                    Intent intent = new Intent(context, MarketFakeShareActivity.class);
                    // The share screen gets type 5, stockData as the Parcelable "data" and the
                    // collected StockDetail as "other".
                    intent.putExtra("type", 5);
                    intent.putExtra("data", (Parcelable) stockData);
                    intent.putExtra("other", stockDetail);
                    startActivity(intent);

                }
            }
        }
    }

    /**
     * Flag 1 always reloads, flag 2 only while in the foreground, and any other flag is ignored.
     */
    @Override
    public void loadData(int flag) {
        if (flag == 1) {
            loadData();
        } else if (flag == 2) {
            if (isInForeground()) {
                loadData();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.market_stock_highlight_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(InfoStrings.stock_highlight_title);
    }

    /**
     * Stops request 0 when the fragment stops. Later callbacks are also dropped by their
     * foreground checks.
     */
    @Override
    public void onStopped() {
        cancelLoad();
    }

    /**
     * Finds every section view and wires the four more views to share(). It then creates the
     * adapters with their type codes, the count color and the loader, and registers the privilege
     * share view as a lifecycle observer. This must run before any load, since every callback
     * writes to these adapters.
     */
    @Override
    public void initView(View rootView) {
        Context context = getContext();
        contentView = rootView.findViewById(IdRes.stock_highlight_content);
        emptyView = (UPEmptyView) rootView.findViewById(IdRes.stock_highlight_empty);
        loadingView = rootView.findViewById(IdRes.stock_highlight_loading);

        businessSection = (RelativeLayout) rootView.findViewById(IdRes.stock_highlight_business_section);
        businessList = (UPAdapterListView) rootView.findViewById(IdRes.stock_highlight_business_list);
        themeSection = (RelativeLayout) rootView.findViewById(IdRes.stock_highlight_theme_section);
        themeCountView = (TextView) rootView.findViewById(IdRes.stock_highlight_theme_count);
        themeList = (UPAdapterListView) rootView.findViewById(IdRes.stock_highlight_theme_list);
        announcementSection = (RelativeLayout) rootView.findViewById(IdRes.stock_highlight_notice_section);
        announcementCountView = (TextView) rootView.findViewById(IdRes.stock_highlight_notice_count);
        announcementList = (UPAdapterListView) rootView.findViewById(IdRes.stock_highlight_notice_list);
        newsSection = (RelativeLayout) rootView.findViewById(IdRes.stock_highlight_news_section);
        newsCountView = (TextView) rootView.findViewById(IdRes.stock_highlight_news_count);
        newsList = (UPAdapterListView) rootView.findViewById(IdRes.stock_highlight_news_list);

        themeMoreView = (TextView) rootView.findViewById(IdRes.stock_highlight_theme_more);
        announcementMoreView = (TextView) rootView.findViewById(IdRes.stock_highlight_notice_more);
        newsMoreView = (TextView) rootView.findViewById(IdRes.stock_highlight_news_more);
        businessMoreView = (TextView) rootView.findViewById(IdRes.stock_highlight_business_more);
        themeMoreView.setOnClickListener(this);
        announcementMoreView.setOnClickListener(this);
        newsMoreView.setOnClickListener(this);
        businessMoreView.setOnClickListener(this);

        // Type codes match HighlightAdapter's branches: 3 theme, 1 announcements, 2 news, 4
        // business.
        themeList.setAdapter(themeAdapter = new HighlightAdapter(3));
        announcementList.setAdapter(announcementAdapter = new HighlightAdapter(1));
        newsList.setAdapter(newsAdapter = new HighlightAdapter(2));
        businessList.setAdapter(businessAdapter = new HighlightAdapter(4));
        highlightColor = ContextCompat.getColor(context, ColorIds.stock_highlight_count_color);
        // Built with the context and the value 1800000. Requests go out through id 0.
        dataLoader = new QuoteRequester(context, 1800000);
        UPNoPrivilegeShareView privilegeShareView = (UPNoPrivilegeShareView) rootView.findViewById(IdRes.no_privilege_share_view);
        getLifecycle().addObserver(privilegeShareView);

    }

    /**
     * Reloads on any visibility change while in the foreground, whatever the visible flag says.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (isInForeground()) {
            loadData();
        }
    }

    /**
     * All four more views share, and the theme and news ones also record an analytics count after
     * sharing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.stock_highlight_theme_more) {
            share();
            TeachAnalytics.trackCount("ggxqy086");

        } else if (id == IdRes.stock_highlight_notice_more) {
            share();
        } else if (id == IdRes.stock_highlight_news_more) {
            share();
            TeachAnalytics.trackCount("ggxqy087");
        } else if (id == IdRes.stock_highlight_business_more) {
            share();
        }
    }
}
