/*
 * Shows a fixed profile table for a few digital currencies, chosen by the prefix of the quote's
 * code. The label and value views are bound by index in initView, and loadCoinInfo fills them from
 * string-array resources plus link spans built in code. Loading runs when loadData gets type 1, or
 * when setStockData gets the first non-null quote while the fragment is in the foreground. The
 * nested LinkSpan sends link clicks through UrlSchemeUtils instead of the default URLSpan
 * handling.
 */
package com.velrodor.market.stock.detail;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.BaseTabFragment;
import com.velrodor.common.UrlSchemeUtils;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.quoteui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数字货币详情基础数据Fragment
 *
 */
public class CoinInfoFragment extends BaseTabFragment {
    /**
     * Row i of the table is labelViews[i] with valueViews[i]; both arrays hold six views, so at
     * most six labels can be shown.
     */
    private TextView[] labelViews;
    private TextView[] valueViews;

    /**
     * Only load type 1 loads anything, and only when the base class already holds a quote.
     */
    @Override
    public void loadData(int loadType) {
        if (loadType == 1) {
            StockQuote quote = stockData;
            if (quote != null) {
                loadCoinInfo(quote);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.market_coin_info_fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.market_stock_profile_title);
    }

    @Override
    public void initView(View view) {
        labelViews = new TextView[]{
                (TextView) view.findViewById(R.id.market_coin_info_label1),
                (TextView) view.findViewById(R.id.market_coin_info_label2),
                (TextView) view.findViewById(R.id.market_coin_info_label3),
                (TextView) view.findViewById(R.id.market_coin_info_label4),
                (TextView) view.findViewById(R.id.market_coin_info_label5),
                (TextView) view.findViewById(R.id.market_coin_info_label6),
        };
        valueViews = new TextView[]{
                (TextView) view.findViewById(R.id.market_coin_info_value1),
                (TextView) view.findViewById(R.id.market_coin_info_value2),
                (TextView) view.findViewById(R.id.market_coin_info_value3),
                (TextView) view.findViewById(R.id.market_coin_info_value4),
                (TextView) view.findViewById(R.id.market_coin_info_value5),
                (TextView) view.findViewById(R.id.market_coin_info_value6),
        };
    }

    /**
     * needLoad is computed before super.setStockData replaces stockData, so it is true only for
     * the first non-null quote; later quotes update the field without reloading the table.
     */
    @Override
    public void setStockData(StockQuote quote) {
        boolean needLoad = stockData == null && quote != null;
        super.setStockData(quote);
        if (needLoad && isInForeground()) {
            loadCoinInfo(quote);
        }
    }

    /**
     * Needs initView to have run first, because it writes into labelViews and valueViews, and
     * quote.code must be non-null.
     */
    public void loadCoinInfo(StockQuote quote) {
        Resources res = getResources();
        String[] labels = res.getStringArray(R.array.market_coin_info_labels);
        // The labels array must have no more than six entries, the size of labelViews.
        for (int i = 0; i < labels.length; i++) {
            labelViews[i].setText(labels[i]);
        }
        List<CharSequence> values = new ArrayList<>();
        // For each supported prefix, values is built as the resource array with two extra entries
        // inserted: the white-paper entry at index 3 and the links entry at index 4.
        if (quote.code.startsWith("BTC")) {
            values.addAll(Arrays.asList(res.getStringArray(R.array.market_coin_btc_info)));
            try {
                String pdf = URLEncoder.encode("https://bitcoin.org/bitcoin.pdf", "utf-8");
                SpannableString ss = new SpannableString(getString(R.string.market_coin_white_paper));
                // The span covers only characters 0 to 4 of the white-paper string, so only that
                // part is clickable.
                ss.setSpan(new LinkSpan("quotes://pdf/main?url=" + pdf), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // add(3, ...) shifts the resource entry that was at index 3 down to index 4, so
                // the final order follows the labels array.
                values.add(3, ss);
            } catch (UnsupportedEncodingException ignored) {
            }
            String remarkStr = "https://bitcoin.org/en\nhttps://www.bitcoin.com";
            SpannableString remark = new SpannableString(remarkStr);
            // Span ends are character offsets in remarkStr: the first address is 22 characters
            // long (0 to 22), index 22 is the newline, so the second link runs from 23 to the end
            // of the string.
            remark.setSpan(new LinkSpan("https://bitcoin.org/en"), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            remark.setSpan(new LinkSpan("https://www.bitcoin.com"), 23, remarkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, remark);
        } else if (quote.code.startsWith("ETH")) {
            values.addAll(Arrays.asList(res.getStringArray(R.array.market_coin_eth_info)));
            SpannableString ss = new SpannableString(getString(R.string.market_coin_white_paper));
            String pdfUrl = "https://github.com/ethereum/wiki/wiki/White-Paper";
            ss.setSpan(new LinkSpan(pdfUrl), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(3, ss);
            SpannableString remark = new SpannableString("https://www.ethereum.org");
            // The span ends at 24, which is exactly the length of this address, so the whole text
            // is one link.
            remark.setSpan(new LinkSpan("https://www.ethereum.org"), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, remark);
        } else if (quote.code.startsWith("XRP")) {
            values.addAll(Arrays.asList(res.getStringArray(R.array.market_coin_xrp_info)));
            try {
                String pdf = URLEncoder.encode("https://ripple.com/files/ripple_consensus_whitepaper.pdf", "utf-8");
                SpannableString ss = new SpannableString(getString(R.string.market_coin_white_paper));
                ss.setSpan(new LinkSpan("quotes://pdf/main?url=" + pdf), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                values.add(3, ss);
            } catch (UnsupportedEncodingException ignored) {
            }
            SpannableString remark = new SpannableString("https://ripple.com");
            // The span runs 0 to 18, the full length of the address.
            remark.setSpan(new LinkSpan("https://ripple.com"), 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, remark);
        } else if (quote.code.startsWith("LTC")) {
            values.addAll(Arrays.asList(res.getStringArray(R.array.market_coin_ltc_info)));
            // This prefix has no white paper, so a plain "--" fills index 3; being a String, it
            // does not get LinkMovementMethod.
            values.add(3, "--");
            String remarkStr = "https://litecoin.com\nhttps://litecoin.org";
            SpannableString remark = new SpannableString(remarkStr);
            remark.setSpan(new LinkSpan("https://litecoin.com"), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The first address is 20 characters, the newline is at 20, and the second link starts
            // at 21.
            remark.setSpan(new LinkSpan("https://litecoin.org"), 21, remarkStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, remark);
        } else {
            // Any other code returns after the labels are set, so the value views keep whatever
            // text they had.
            return;
        }
        // values.get(i) needs values to hold at least labels.length entries, meaning the resource
        // array must supply every row except the two inserted ones.
        for (int i = 0; i < labels.length; i++) {
            CharSequence value = values.get(i);
            // LinkMovementMethod lets taps reach the ClickableSpans; plain strings skip it, but a
            // view keeps any movement method set on an earlier load.
            if (value instanceof SpannableString) {
                valueViews[i].setMovementMethod(LinkMovementMethod.getInstance());
            }
            valueViews[i].setText(value);
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Keeps the target URL from URLSpan but replaces the click action and the drawing style.
     */
    private static class LinkSpan extends URLSpan {
        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            UrlSchemeUtils.startUrl(widget.getContext(), getURL());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the usual link colour first; only the underline is turned off
            // afterwards.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
