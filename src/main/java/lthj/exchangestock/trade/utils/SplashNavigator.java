/*
 * Launches the splash screen with an explicit intent carrying the client number under "phone" and
 * the key under "key", optionally adding a stock code and a buy flag.
 */
package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.content.Intent;

import lthj.exchangestock.trade.activity.SplashActivity;

public class SplashNavigator {

    public static void startSplash(Context context, String key, String clientNo) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("phone", clientNo);
        intent.putExtra("key", key);
        // No new-task flag is set, so on some Android versions startActivity rejects a
        // non-Activity context.
        context.startActivity(intent);
    }

    public static void startSplashWithStock(Context context, String key, String clientNo, String stockCode, boolean turnToBuy) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("phone", clientNo);
        intent.putExtra("stock", stockCode);
        intent.putExtra("buy", turnToBuy);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }
}
