/*
 * Shows a fixed six-row summary of titles and values for a market code. initView binds six title
 * views and six value views, and initWithData then fills them, so initView must run first. Titles
 * come from one string array for every code. Values come from a per-prefix string array, with link
 * entries inserted at positions 3 and 4. Each link uses UPURLSpan, which draws without an
 * underline and sends clicks to UrlNavigator.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.UrlNavigator;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.sdk.market.UPMarketData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarketStockSzbSummaryFragment extends MarketBaseFragment {
    private TextView[] mTvTitles;
    private TextView[] mTvValues;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_stock_factor_tab_gs);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_szb_summary_fragment;
    }

    @Override
    public void initView(View view) {
        // Both arrays have exactly six slots. initWithData indexes them by title position, so the
        // titles resource must not hold more than six entries or the loop throws
        // ArrayIndexOutOfBoundsException.
        mTvTitles = new TextView[6];
        mTvTitles[0] = (TextView) view.findViewById(R.id.up_market_title_1);
        mTvTitles[1] = (TextView) view.findViewById(R.id.up_market_title_2);
        mTvTitles[2] = (TextView) view.findViewById(R.id.up_market_title_3);
        mTvTitles[3] = (TextView) view.findViewById(R.id.up_market_title_4);
        mTvTitles[4] = (TextView) view.findViewById(R.id.up_market_title_5);
        mTvTitles[5] = (TextView) view.findViewById(R.id.up_market_title_6);

        mTvValues = new TextView[6];
        mTvValues[0] = (TextView) view.findViewById(R.id.up_market_value_1);
        mTvValues[1] = (TextView) view.findViewById(R.id.up_market_value_2);
        mTvValues[2] = (TextView) view.findViewById(R.id.up_market_value_3);
        mTvValues[3] = (TextView) view.findViewById(R.id.up_market_value_4);
        mTvValues[4] = (TextView) view.findViewById(R.id.up_market_value_5);
        mTvValues[5] = (TextView) view.findViewById(R.id.up_market_value_6);
    }

    @Override
    public void initWithData(View view, @NonNull UPMarketData data) {
        // Titles are set before the prefix check, so a code that matches no branch still shows its
        // titles.
        String[] titles = getResources().getStringArray(R.array.up_market_stock_summary_szb_titles);
        for (int i = 0; i < titles.length; i++) {
            mTvTitles[i].setText(titles[i]);
        }

        // Each branch adds the resource values and then inserts at index 3 and index 4, and every
        // later item shifts right. With four resource items, for example, the result is items 0–2,
        // the index-3 entry, the index-4 entry, then item 3. ArrayList.add(3, …) needs at least
        // three items already in the list.
        List<CharSequence> values = new ArrayList<>();
        if (data.code.startsWith("BTC")) {
            values.addAll(Arrays.asList(getResources().getStringArray(R.array.up_market_stock_summary_szb_values_1)));
            try {
                SpannableString ss3 = new SpannableString(getString(R.string.up_market_stock_summary_bps));
                // The target address is URL-encoded so it travels as one query value inside the
                // app's own pdf scheme.
                String url = URLEncoder.encode("https://bitcoin.org/bitcoin.pdf", "utf-8");
                // The span covers characters 0 to 4 of the localized label, so that label must be
                // at least four characters long or setSpan throws.
                ss3.setSpan(new UPURLSpan("stockapp://pdf/main?url=" + url), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // If encoding throws, nothing is inserted here, and the website entry below goes
                // to index 4 of a list that is one item shorter.
                values.add(3, ss3);
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }

            // The two addresses are split by a newline. The second span starts one past the first
            // address's length, which skips the '\n', and runs to the end.
            SpannableString ss4 = new SpannableString("https://bitcoin.org/en\nhttps://www.bitcoin.com");
            ss4.setSpan(new UPURLSpan("https://bitcoin.org/en"), 0, "https://bitcoin.org/en".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss4.setSpan(new UPURLSpan("https://www.bitcoin.com"), "https://bitcoin.org/en".length() + 1, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, ss4);
        } else if (data.code.startsWith("ETH")) {
            values.addAll(Arrays.asList(getResources().getStringArray(R.array.up_market_stock_summary_szb_values_2)));
            SpannableString ss3 = new SpannableString(getString(R.string.up_market_stock_summary_bps));
            // Here the address is used directly, without the pdf scheme or encoding, so no checked
            // exception has to be caught.
            ss3.setSpan(new UPURLSpan("https://github.com/ethereum/wiki/wiki/White-Paper"), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(3, ss3);

            SpannableString ss4 = new SpannableString("https://www.ethereum.org");
            ss4.setSpan(new UPURLSpan("https://www.ethereum.org"), 0, "https://www.ethereum.org".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, ss4);
        } else if (data.code.startsWith("XRP")) {
            values.addAll(Arrays.asList(getResources().getStringArray(R.array.up_market_stock_summary_szb_values_3)));
            try {
                SpannableString ss3 = new SpannableString(getString(R.string.up_market_stock_summary_bps));
                String url = URLEncoder.encode("https://ripple.com/files/ripple_consensus_whitepaper.pdf", "utf-8");
                ss3.setSpan(new UPURLSpan("stockapp://pdf/main?url=" + url), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                values.add(3, ss3);
            } catch (UnsupportedEncodingException e) {
                // do nothing
            }

            SpannableString ss4 = new SpannableString("https://ripple.com");
            ss4.setSpan(new UPURLSpan("https://ripple.com"), 0, "https://ripple.com".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, ss4);
        } else if (data.code.startsWith("LTC")) {
            values.addAll(Arrays.asList(getResources().getStringArray(R.array.up_market_stock_summary_szb_values_4)));
            // A plain "--" String fills row 3, so the loop below gives that row no link movement
            // method.
            values.add(3, "--");

            SpannableString ss4 = new SpannableString("https://litecoin.com\nhttps://litecoin.org");
            ss4.setSpan(new UPURLSpan("https://litecoin.com"), 0, "https://litecoin.com".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss4.setSpan(new UPURLSpan("https://litecoin.org"), "https://litecoin.com".length() + 1, ss4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            values.add(4, ss4);
        } else {
            // Unknown prefixes leave the value views as they were.
            return;
        }
        // The loop runs over titles.length, so values must hold at least that many entries. Only
        // SpannableString rows get LinkMovementMethod, which is needed for their spans to receive
        // clicks.
        for (int i = 0; i < titles.length; i++) {
            CharSequence text = values.get(i);
            if (text instanceof SpannableString) {
                mTvValues[i].setMovementMethod(LinkMovementMethod.getInstance());
            }
            mTvValues[i].setText(text);
        }
    }

    @Override
    public void startRefreshData(int reason) {

    }

    @Override
    public void stopRefreshData() {

    }

    /**
     * A URLSpan that keeps the link colour from the superclass but removes the underline, and
     * routes clicks to UrlNavigator.
     */
    private static class UPURLSpan extends URLSpan {

        UPURLSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // This runs after super so it overrides the underline that super turned on.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            // Every link goes through UrlNavigator with the span's stored URL, both https and the
            // app scheme, instead of URLSpan's default open behaviour.
            UrlNavigator.navigate(view.getContext(), getURL());
        }
    }
}
