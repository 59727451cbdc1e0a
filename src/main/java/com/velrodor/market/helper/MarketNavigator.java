/*
 * Starts market screens and web pages for a stock or list. Screen methods build an explicit
 * Intent, put their arguments under fixed extra keys that the target activity must read by the
 * same names, and call context.startActivity. Web methods pick a URL and hand it to
 * UrlNavigator.navigate. For Shanghai and Shenzhen A-shares, as StockUtils.isHSA judges by
 * category, the URL names the stock through setCode and code; for any other stock it is a fixed
 * landing page. The class keeps no state.
 */
package com.velrodor.market.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrodor.common.UrlNavigator;
import com.velrodor.common.util.StockUtils;
import com.velrodor.market.hq.MarketBlockActivity;
import com.velrodor.market.hq.MarketRiseFallActivity;
import com.velrodor.market.money.MarketZJFYConstituentActivity;
import com.velrodor.market.activity.MarketOptionalEditActivity;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.setting.MarketMainIndexListActivity;
import com.velrodor.market.setting.MarketViceIndexListActivity;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.market.stock.MarketThousandActivity;
import com.velrodor.market.tree.MarketTreeNode;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;

/**
 * 行情跳转的容器类，用于行情内部的跳转
 *
 */
public final class MarketNavigator {

    /**
     * 打开个股详情
     *
     * @param context 上下文对象
     * @param data    个股代码数据
     */
    public static void startStockActivity(Context context, UPMarketData data) {
        // A null stock opens nothing.
        if (data == null) {
            return;
        }
        // Wraps the one stock in a list and opens it at position 0, so both overloads share a
        // single launch path.
        ArrayList<UPMarketData> list = new ArrayList<>(1);
        list.add(data);
        startStockActivity(context, list, 0);
    }

    /**
     * 打开个股详情
     *
     * @param context         上下文对象
     * @param arrayList       个股列表
     * @param defaultPosition 默认位置
     */
    public static void startStockActivity(Context context, ArrayList<UPMarketData> arrayList, int defaultPosition) {
        // A null or empty list opens nothing, so the stock page never starts without data.
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, MarketStockActivity.class);
        // The stock page takes StockQuotes.
        intent.putParcelableArrayListExtra("data", KLineApi.toQuotes(arrayList));
        // The caller must keep defaultPosition within the list; it is passed on without a range
        // check.
        intent.putExtra("default", defaultPosition);
        context.startActivity(intent);
    }

    /**
     * 打开涨幅榜/跌幅榜
     *
     * @param context 上下文
     * @param isDown  榜单类型
     * @param cnindex 业务类型，大于0时才传入
     * @param title   标题
     */
    public static void startRiseFallActivity(Context context, boolean isDown, int cnindex, String title) {
        Intent intent = new Intent(context, MarketRiseFallActivity.class);
        intent.putExtra("type", isDown);
        // The business extra is put only when cnindex is positive. For zero or less the extra is
        // absent, and the receiver must fall back to its own default.
        if (cnindex > 0) {
            intent.putExtra("business", cnindex);
        }
        // A null title leaves the extra out instead of putting null.
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    /**
     * 打开板块
     *
     * @param context 上下文
     * @param type    板块类型
     */
    public static void startBlockActivity(Context context, int type) {
        Intent intent = new Intent(context, MarketBlockActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 打开自选股编辑页面
     *
     * @param context 上下文对象
     */
    public static void startOptionalEditActivity(Context context) {
        Intent intent = new Intent(context, MarketOptionalEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开千档行情
     *
     * @param context 上下文对象
     */
    public static void startThousandActivity(Context context, UPMarketData data) {
        if (data == null) {
            return;
        }
        Intent intent = new Intent(context, MarketThousandActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * 指标页面跳转
     *
     * @param context            上下文对象
     * @param isMainIndex        是否是跳转主图指标页面
     * @param isKLineGps         是否是k线指标页面
     * @param launchIndexType    指标位置
     * @param indexDataList      当前副图/主图的指标集合
     * @param selectedIndex      当前展示的指标
     * @param isSupportOperation 是否横屏
     */
    public static void startIndexListActivity(Context context, boolean isMainIndex, boolean isKLineGps, int launchIndexType, ArrayList<Integer> indexDataList, int selectedIndex, boolean isSupportOperation) {
        // A null list opens nothing; an empty list still launches.
        if (indexDataList == null) {
            return;
        }
        Intent intent;
        // Main-chart and sub-chart indicator lists open different activities but receive the same
        // five extras.
        if (isMainIndex) {
            intent = new Intent(context, MarketMainIndexListActivity.class);
        } else {
            intent = new Intent(context, MarketViceIndexListActivity.class);
        }
        intent.putExtra("is_kline", isKLineGps);
        intent.putExtra("index_position", launchIndexType);
        intent.putIntegerArrayListExtra("index_ids", indexDataList);
        intent.putExtra("index_id", selectedIndex);
        intent.putExtra("landscape", isSupportOperation);
        context.startActivity(intent);
    }

    /**
     * marketData must be non-null, because its category is read with no check; the same holds for
     * every goto method below.
     */
    public static void gotoStockGjyc(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://prognosis.marketapp.example/detail").buildUpon();
            // appendPath percent-encodes each segment, so a code with reserved characters stays
            // one path segment.
            builder.appendPath(String.valueOf(marketData.setCode))
                    .appendPath(marketData.code);
            url = builder.toString();
        } else {
            // Stocks outside the A-share check get the generic page with no stock named.
            url = "https://prognosis.marketapp.example";
        }
        UrlNavigator.navigate(context, url);
    }

    public static void gotoStockZnzg(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://diagnosis.marketapp.example/stock").buildUpon();
            // setCode and code go out as the market and code query parameters. appendQueryParameter
            // encodes them.
            builder.appendQueryParameter("market", String.valueOf(marketData.setCode))
                    .appendQueryParameter("code", marketData.code);
            url = builder.toString();
        } else {
            // Other stocks go to the generic version of the page, which carries no stock
            // parameters.
            url = "https://diagnosis.marketapp.example/v2";
        }
        UrlNavigator.navigate(context, url);
    }

    public static void gotoStockZncm(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://chip.marketapp.example/index.html").buildUpon();
            // Builds the same market and code query pair as the page above on a different host.
            builder.appendQueryParameter("market", String.valueOf(marketData.setCode))
                    .appendQueryParameter("code", marketData.code);
            url = builder.toString();
        } else {
            url = "https://chip.marketapp.example/home.html";
        }
        UrlNavigator.navigate(context, url);
    }


    public static void gotoStockZnkx(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            // Also sends setCode as market and code as code, so only the host and path differ from
            // the two pages above.
            Uri.Builder builder = Uri.parse("https://predict.marketapp.example/mobile/predict").buildUpon();
            builder.appendQueryParameter("market", String.valueOf(marketData.setCode))
                    .appendQueryParameter("code", marketData.code);
            url = builder.toString();
        } else {
            url = "https://predict.marketapp.example/mobile";
        }
        UrlNavigator.navigate(context, url);
    }

    public static void gotoStockDzjy(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://i.marketapp.example/dzjy/tradedetail").buildUpon();
            // setCode 0 gets the prefix "01", any other value "02". For example, setCode 0 and code
            // "600000" give the segment "01600000".
            String exName = (marketData.setCode == 0 ? "01" : "02").concat(marketData.code);
            // The joined prefix and code form one path segment, so the server receives a single
            // identifier rather than two parts.
            builder.appendPath(exName);
            url = builder.toString();
        } else {
            url = "https://i.marketapp.example/dzjy";
        }
        UrlNavigator.navigate(context, url);
    }

    public static void gotoStockGqzy(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://i.marketapp.example/risk/zhiya/detail").buildUpon();
            // Prefix is "0000" for setCode 0 and "0100" otherwise. For example, setCode 1 and code
            // "000001" give "0100000001".
            String exName = (marketData.setCode == 0 ? "0000" : "0100").concat(marketData.code);
            builder.appendPath(exName);
            url = builder.toString();
        } else {
            url = "https://i.marketapp.example/risk";
        }
        UrlNavigator.navigate(context, url);
    }

    public static void gotoStockGzld(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://i.marketapp.example/evaluation/detail").buildUpon();
            // Only code goes into the URL and setCode is not used. For example, code "600000"
            // gives the path evaluation/detail/600000/stock.
            String exCode = marketData.code;
            builder.appendPath(exCode).appendPath("stock");
            url = builder.toString();
        } else {
            url = "https://i.marketapp.example/evaluation";
        }
        UrlNavigator.navigate(context, url);
    }

    /**
     * 跳转个股xsjj详情页面
     *
     * @param context    上下文对象
     * @param marketData 行情数据
     */
    public static void gotoStockXsjj(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            // Three path segments follow in this order: code, then "1" for setCode 0 or "2" for
            // any other setCode, then the name, with a null name replaced by an empty string.
            Uri uri = Uri.parse("https://i.marketapp.example/xsjj/details");
            String newUrl = uri.buildUpon()
                    .appendPath(marketData.code)
                    .appendPath(marketData.setCode == 0 ? "1" : "2")
                    .appendPath(marketData.name != null ? marketData.name : "")
                    .toString();
            url = newUrl;
        } else {
            url = "https://i.marketapp.example/xsjj";
        }
        UrlNavigator.navigate(context, url);
    }

    public static void gotoStockZycl(Context context, UPMarketData marketData) {
        String url;
        if (StockUtils.isHSA(marketData.category)) {
            Uri.Builder builder = Uri.parse("https://optistgy.marketapp.example/detail/home.html").buildUpon();
            // Besides market and code, this page always gets the fixed parameter
            // channel=mobileapp.
            builder.appendQueryParameter("market", String.valueOf(marketData.setCode))
                    .appendQueryParameter("code", marketData.code)
                    .appendQueryParameter("channel", "mobileapp");
            url = builder.toString();
        } else {
            url = "https://optistgy.marketapp.example/home/home.html";
        }
        UrlNavigator.navigate(context, url);
    }

    /**
     * 跳转成分股列表
     *
     * @param context 上下文
     * @param node    树节点
     */
    public static void gotoZJFYConstituent(Context context, MarketTreeNode node) {
        // node must be non-null, since its name, setCode and code are read with no check.
        Intent intent = new Intent(context, MarketZJFYConstituentActivity.class);
        intent.putExtra("name", node.name);
        intent.putExtra("setcode", node.setCode);
        intent.putExtra("code", node.code);
        context.startActivity(intent);
    }
}
