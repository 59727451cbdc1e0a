/*
 * Entry points that open the trading or asset screens through SplashNavigator, plus a bridge that
 * forwards quote-detail requests to one registered listener. openQuoteDetail packs its arguments
 * into a JSON object and hands it to that listener, so regQuoteDetailListener must be called
 * first; with no listener it throws IllegalStateException.
 */
package lthj.exchangestock.trade.config;

import android.content.Context;

import lthj.exchangestock.trade.utils.SplashNavigator;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeApi {

    public static void trade(Context context, String stockCode) {
        // Passes no stock name and sets the operation flag to true.
        SplashNavigator.startSplashWithStock(context, stockCode, null, null, true);
    }

    /**
     * 进入交易
     *
     * @param context   上下文
     * @param stockCode 股票代码
     * @param stockName 股票名称
     * @param operation 需要操作的业务
     */
    public static void trade(Context context, String stockCode, String stockName, boolean operation) {
        // An empty stock name is passed as null, just as the two-argument overload does.
        SplashNavigator.startSplashWithStock(context, stockCode, null, StringUtils.isEmpty(stockName) ? null : stockName, operation);
    }

    /**
     * 股票详情
     *
     * @param quoteId   股票ID
     * @param quoteName 股票名称
     * @param market    股票市场
     */
    public static void openQuoteDetail(String quoteId, String quoteName, String market) {
        if (quoteDetailListener != null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("quoteId", quoteId);
                jo.put("quoteName", quoteName);
                jo.put("market", market);
            } catch (JSONException e) {
                // Rethrows the checked JSONException as is, without wrapping, since this method
                // declares no exceptions.
                throw sneakyThrow(e);
            }
            quoteDetailListener.gotoQuoteDetail(jo);
        } else
            throw new IllegalStateException();
    }

    /**
     * 不声明受检异常而原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static void asset(Context context, String stockCode) {
        SplashNavigator.startSplash(context, stockCode, null);
    }

    /**
     * Only one listener is kept: registering again replaces it, and registering null makes
     * openQuoteDetail throw.
     */
    private static QuoteDetailListener quoteDetailListener;

    public static void regQuoteDetailListener(QuoteDetailListener listener) {
        TradeApi.quoteDetailListener = listener;
    }

    public interface QuoteDetailListener {
        void gotoQuoteDetail(JSONObject jo);
    }
}
