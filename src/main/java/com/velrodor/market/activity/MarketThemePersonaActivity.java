/*
 * Shows a theme persona page for one stock: the stock is read from a URI or, when there is none,
 * from string extras, and the activity finishes if none is found. The title uses the stock's name,
 * looked up when missing, and a MarketListFragment for the stock fills the list container. The
 * buttons finish the activity, open a help page URL, or start MarketFakeShareActivity with type 4
 * and the stock.
 */
package com.velrodor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.BaseActivity;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.R;
import com.velrodor.stocklist.MarketListFragment;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.StockInfo;

public class MarketThemePersonaActivity extends BaseActivity implements View.OnClickListener {
    private StockQuote stockCode;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_sh_image_back) {
            finish();
        } else if (id == R.id.up_sh_image_share) {
            UrlSchemeUtils.startUrl(this, "https://cdn.example/front/2022/9/project-helpCenter/prod/index.html#/detail?articleId=17894");
        } else if (id == R.id.up_sh_text_share) {
            if (stockCode != null) {
                Intent intent = new Intent(this, MarketFakeShareActivity.class);
                intent.putExtra("type", 4);
                // The cast assumes StockQuote implements Parcelable; otherwise it throws at run
                // time.
                intent.putExtra("data", (Parcelable) stockCode);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String strCode = uri.getQueryParameter("setcode");
                String strStock = uri.getQueryParameter("code");
                if (!TextUtils.isEmpty(strCode) && TextUtils.isDigitsOnly(strCode) && !TextUtils.isEmpty(strStock)) {
                    stockCode = new StockQuote(Integer.parseInt(strCode), strStock);
                    stockCode.name = uri.getQueryParameter("name");
                }
            } else {
                // Here setcode is read as a string extra and must be digits only, so an int extra
                // stored under that key yields no stock.
                String strCode = intent.getStringExtra("setcode");
                String strStock = intent.getStringExtra("code");
                if (!TextUtils.isEmpty(strCode) && TextUtils.isDigitsOnly(strCode) && !TextUtils.isEmpty(strStock)) {
                    stockCode = new StockQuote(Integer.parseInt(strCode), strStock);
                    stockCode.name = intent.getStringExtra("name");
                }
            }
        }

        // Finishing before setContentView means the screen never shows without a stock.
        if (stockCode == null) {
            finish();
            return;
        }
        setContentView(R.layout.up_sw_activity_theme_persona);

        findViewById(R.id.up_sh_image_back).setOnClickListener(this);
        findViewById(R.id.up_sh_image_share).setOnClickListener(this);
        findViewById(R.id.up_sh_text_share).setOnClickListener(this);

        // A name that is empty or the literal text null is replaced by the stock info name, which
        // may be null and then gives -- in the title.
        if (TextUtils.isEmpty(stockCode.name) || "null".equals(stockCode.name)) {
            stockCode.name = queryThemeName(this, stockCode.market, stockCode.code);
        }

        TextView titleText = findViewById(R.id.up_sh_text_title);
        titleText.setText((TextUtils.isEmpty(stockCode.name) ? "--" : stockCode.name) +
                "的题材画像");

        FragmentManager supportManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportManager.beginTransaction();
        Fragment fragment = MarketListFragment.newInstance(stockCode);
        fragmentTransaction.replace(R.id.up_sh_fragment_list, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Returns null when there is no stock info or its name is empty.
     */
    private String queryThemeName(Context context, int setCode, String code) {
        StockInfo sInfo = KLineApi.queryStockInfo(context, setCode, code);
        if (sInfo != null && !TextUtils.isEmpty(sInfo.name)) {
            return sInfo.name;
        }
        return null;
    }
}
