/*
 * Starts market screens by packing quotes and list parameters into Intent extras under string
 * keys. Apart from the peer route, which goes through AppRouter, each method then calls
 * startActivity on the given context. Quote lists for the stock pager and the peer list are
 * trimmed to a window around the chosen entry before packing, and the optional list to its first
 * 200 entries. MarketMultiStockActivity serves several list kinds, told apart by the type extra.
 * The methods keep no state, and the aliases at the end forward unchanged to the core methods.
 */
package com.velrodor.alarm.ui2;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.velrodor.common.theme.ThemeStock;
import com.velrodor.common.util.AppRouter;
import com.velrodor.market.activity.MarketMultiStockActivity;
import com.velrodor.market.activity.MarketOptionalEditActivity;
import com.velrodor.market.activity.MarketStockDataActivity;
import com.velrodor.market.activity.MarketThemeAtlasActivity;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.stock.MarketTransActivity;
import com.velrodor.market.dataset.StockQuote;

import java.util.ArrayList;
import java.util.List;

public final class MarketNavigator {

    public static void openStockSingle(Context context, StockQuote quote) {
        // A null quote opens nothing; otherwise it becomes a one-entry list shown at position 0.
        if (quote == null) {
            return;
        }
        ArrayList<StockQuote> data = new ArrayList<>(1);
        data.add(quote);
        openStockPager(context, data, 0);
    }

    public static void openStockPager(Context context, ArrayList<StockQuote> data, int defaultPos) {
        // A null or empty list opens nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Half-width of the window kept around the default position.
        int offset = 100;
        // Large lists are cut down to a window of entries around the default position.
        if (data.size() > 200) {
            // The window is [defaultPos - 100, defaultPos + 100) clipped to the list: with 500
            // quotes it keeps indexes 200 to 399 for position 300 and 0 to 129 for position 30.
            // Copying into a new ArrayList detaches the window from the caller's list.
            data = new ArrayList<>(data.subList(Math.max(0, defaultPos - offset), Math.min(defaultPos + offset, data.size())));
            // The chosen quote sits at index 100 when the window starts after 0 and keeps its
            // index when the window starts at 0, and min(100, defaultPos) covers both cases. Lists
            // of 200 or fewer skip the window.
            defaultPos = Math.min(offset, defaultPos);
        }
        // The list travels under data and the position under default.
        context.startActivity(new Intent(context, MarketStockActivity.class)
            .putParcelableArrayListExtra("data", data)
            .putExtra("default", defaultPos));
    }

    public static void openStockPagerAt(Context context, List<StockQuote> quotes, int position, int focusOffset) {
        // A null list opens nothing.
        if (quotes == null) {
            return;
        }
        ArrayList<StockQuote> data = new ArrayList<>();
        for (StockQuote quote : quotes) {
            // Null entries are dropped, and if none remain nothing opens.
            if (quote != null) {
                data.add(quote);
            }
        }
        if (data.isEmpty()) {
            return;
        }
        // The start is position minus focusOffset, clamped to the filtered list: position 5 with
        // offset 2 starts at 3, position 1 with offset 3 starts at 0, and a start past the end
        // lands on the last quote.
        openStockPager(context, data, Math.min(Math.max(position - focusOffset, 0), data.size() - 1));
    }

    public static void openStockWithPeers(Context context, ThemeStock current, List<ThemeStock> peers) {
        // Without a current entry nothing opens.
        if (current == null) {
            return;
        }
        List<ThemeStock> subset = peers;
        // Only the neighbours around the current entry are passed on for long lists.
        if (subset != null && !subset.isEmpty() && subset.size() > 50) {
            int pos = subset.indexOf(current);
            // The window runs from 25 entries before the current one to 24 after it, 50 entries
            // when there is room: with 80 peers and the current at 40 it keeps 15 to 64. subList
            // gives a view of peers, not a copy.
            subset = subset.subList(Math.max(0, pos - 25), Math.min(pos + 25, subset.size()));
        }
        // ids stays null when there are no peers; otherwise it holds each peer's listId in list
        // order.
        long[] ids = null;
        if (subset != null && !subset.isEmpty()) {
            ids = new long[subset.size()];
            for (int i = 0; i < subset.size(); i++) {
                ids[i] = subset.get(i).listId;
            }
        }
        // Only the ids go to AppRouter.openClueDetail, together with the current entry's listId
        // and contentType; no other peer fields are passed.
        AppRouter.openClueDetail(context, current.listId, ids, current.contentType);
    }

    /**
     * The quote is read without a null check, so it must not be null. Its market goes under
     * setCode and its lgt flag under isLGT, and tab travels under the date key.
     */
    public static void openStockData(Context context, StockQuote quote, int tab) {
        context.startActivity(new Intent(context, MarketStockDataActivity.class)
            .putExtra("setCode", quote.market)
            .putExtra("code", quote.code)
            .putExtra("isLGT", quote.lgt)
            .putExtra("date", tab));
    }

    public static void openTrans(Context context, StockQuote quote, String focus) {
        if (quote == null) {
            return;
        }
        // The cast picks the Parcelable overload of putExtra so the whole quote is sent, and focus
        // goes under tab.
        context.startActivity(new Intent(context, MarketTransActivity.class)
            .putExtra("data", (Parcelable) quote)
            .putExtra("tab", focus));
    }

    public static void openThemeAtlas(Context context, int tab, String code, String name, int focusDate, int entry) {
        // Keys differ from parameter names: tab goes under setcode, focusDate under date and entry
        // under column.
        context.startActivity(new Intent(context, MarketThemeAtlasActivity.class)
            .putExtra("setcode", tab)
            .putExtra("code", code)
            .putExtra("name", name)
            .putExtra("date", focusDate)
            .putExtra("column", entry));
    }

    public static void openThemeStockList(Context context, int col, int order, int row, int themeId, int flag, StockQuote theme) {
        // Each parameter goes under a differently named key: col under date, order under column,
        // row under order, themeId under start and flag under size, with the theme quote under
        // data.
        context.startActivity(new Intent(context, MarketMultiStockActivity.class)
            .putExtra("type", "themestock")
            .putExtra("date", col)
            .putExtra("column", order)
            .putExtra("order", row)
            .putExtra("start", themeId)
            .putExtra("size", flag)
            .putExtra("data", (Parcelable) theme));
    }

    public static void openTrendList(Context context, int business, int date, int column, int order, int start, int size, int[] ids, String[] titles, String[] urls) {
        // The type string trend selects the list kind in MarketMultiStockActivity, and the three
        // arrays go under id_list, title_list and url_list.
        context.startActivity(new Intent(context, MarketMultiStockActivity.class)
            .putExtra("type", "trend")
            .putExtra("business", business)
            .putExtra("date", date)
            .putExtra("column", column)
            .putExtra("order", order)
            .putExtra("start", start)
            .putExtra("size", size)
            .putExtra("id_list", ids)
            .putExtra("title_list", titles)
            .putExtra("url_list", urls));
    }

    public static void openOptionalList(Context context, int date, List<StockQuote> data) {
        // The business key carries date here.
        Intent intent = new Intent(context, MarketMultiStockActivity.class)
            .putExtra("type", "optional")
            .putExtra("business", date);
        // The list is attached only when it has entries, and only its first 200 are copied; an
        // empty or null list opens the screen with no data extra.
        if (data != null && !data.isEmpty()) {
            ArrayList<StockQuote> picks = data.size() > 200 ? new ArrayList<>(data.subList(0, 200)) : new ArrayList<>(data);
            intent.putParcelableArrayListExtra("data", picks);
        }
        context.startActivity(intent);
    }

    public static void openOptionalEdit(Context context, String dateCode, int method) {
        // dateCode goes under type and method under data.
        context.startActivity(new Intent(context, MarketOptionalEditActivity.class)
            .putExtra("type", dateCode)
            .putExtra("data", method));
    }

    public static void openGjdpList(Context context, int business, int date, int column, int order, int start, int size, int[] ids, String[] titles, String[] urls) {
        // Same extras as openTrendList, with type gjdp.
        context.startActivity(new Intent(context, MarketMultiStockActivity.class)
            .putExtra("type", "gjdp")
            .putExtra("business", business)
            .putExtra("date", date)
            .putExtra("column", column)
            .putExtra("order", order)
            .putExtra("start", start)
            .putExtra("size", size)
            .putExtra("id_list", ids)
            .putExtra("title_list", titles)
            .putExtra("url_list", urls));
    }

    public static void openJcdpList(Context context, int business, int date, int column, int order, int start, int size, int[] ids, String[] titles, String[] urls) {
        // Same extras as openTrendList, with type jcdp.
        context.startActivity(new Intent(context, MarketMultiStockActivity.class)
            .putExtra("type", "jcdp")
            .putExtra("business", business)
            .putExtra("date", date)
            .putExtra("column", column)
            .putExtra("order", order)
            .putExtra("start", start)
            .putExtra("size", size)
            .putExtra("id_list", ids)
            .putExtra("title_list", titles)
            .putExtra("url_list", urls));
    }

    public static void openMainOperateList(Context context, int date, int column, int order, int start, int size, int[] code) {
        // Unlike the trend list there is no business key, and code goes under id_list.
        context.startActivity(new Intent(context, MarketMultiStockActivity.class)
            .putExtra("type", "mainoperate")
            .putExtra("date", date)
            .putExtra("column", column)
            .putExtra("order", order)
            .putExtra("start", start)
            .putExtra("size", size)
            .putExtra("id_list", code));
    }

    /** The names the screens call for {@link #openStockSingle}. */
    public static void openStock(Context context, StockQuote quote) {
        openStockSingle(context, quote);
    }

    public static void startStock(Context context, StockQuote quote) {
        // startStock forwards to openStockSingle, like openStock.
        openStockSingle(context, quote);
    }

    /** The names the screens call for {@link #openStockPager}. */
    public static void openStockDetail(Context context, ArrayList<StockQuote> data, int defaultPos) {
        openStockPager(context, data, defaultPos);
    }

    public static void startStockDetail(Context context, ArrayList<StockQuote> data, int defaultPos) {
        openStockPager(context, data, defaultPos);
    }

    public static void gotoStockDetail(Context context, ArrayList<StockQuote> data, int defaultPos) {
        // gotoStockDetail and openStockList also forward to openStockPager.
        openStockPager(context, data, defaultPos);
    }

    public static void openStockList(Context context, ArrayList<StockQuote> data, int defaultPos) {
        openStockPager(context, data, defaultPos);
    }

    public static void startStockPager(Context context, ArrayList<StockQuote> quotes, int position, int focusOffset) {
        // Forwards to openStockPagerAt, which copies the non-null entries into a new list before
        // the pager trims it.
        openStockPagerAt(context, quotes, position, focusOffset);
    }

    public static void openClueDetail(Context context, ThemeStock current, List<ThemeStock> peers) {
        // Forwards to openStockWithPeers with the same window trimming.
        openStockWithPeers(context, current, peers);
    }

    public static void openThemePathImage(Context context, int tab, String code, String name, int focusDate, int entry) {
        // Forwards to openThemeAtlas with the arguments unchanged.
        openThemeAtlas(context, tab, code, name, focusDate, entry);
    }

    public static void openOperateList(Context context, int date, int column, int order, int start, int size, int[] code) {
        // Forwards to openMainOperateList with the arguments unchanged.
        openMainOperateList(context, date, column, order, start, size, code);
    }
}
