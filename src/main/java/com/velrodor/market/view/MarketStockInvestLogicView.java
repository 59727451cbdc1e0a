/*
 * Shows an investment-logic text for a stock, fetched only for category 28 stocks while the host
 * is resumed. Tapping the text opens a message dialog with the full text, and tapping the suffix
 * opens a share dialog for the stock. ON_RESUME and ON_PAUSE callbacks set the resumed flag, which
 * gates every load and drops responses that arrive while paused. setData reloads only when the
 * stock or its category changes, and setEnabled(true) also reloads. Both dialogs use the fragment
 * manager given through accept or setFragmentManager, so one of those must be called before a
 * click.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.common.TextConverter;
import com.velrodor.common.ThemeShareDialog;
import com.velrodor.common.callback.Consumer;
import com.velrodor.common.callback.DataSink;
import com.velrodor.common.callback.Toggleable;
import com.velrodor.common.util.AuthIdGroups;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.common.util.QuoteColorUtil;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.widget.UPFoldTextView;
import com.velrodor.market.dataset.KLineApi;
import com.velrodor.market.dataset.MarketDataSet;
import com.velrodor.market.dataset.QuoteCallback;
import com.velrodor.market.dataset.QuoteRequest;
import com.velrodor.market.dataset.StockQuote;
import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.resources.IdRes;
import com.velrodor.resources.InfoStrings;
import com.velrodor.resources.ResourceIds;

import java.util.List;

/**
 * Market component: investment logic
 *
 */
public class MarketStockInvestLogicView extends FrameLayout implements Consumer<BaseRefreshFragment>, Toggleable, LifecycleObserver,
        DataSink<StockQuote>, UPFoldTextView.FoldTextClickListener {

    /**
     * Text from the last usable response, shown in the fold view and in the dialog; when the
     * response carries extra text, that text replaces the logic text.
     */
    private String hintText;
    /**
     * Detail link from the last response, kept only when the user has one of the default auth ids;
     * gates the dialog's more button and the suffix click.
     */
    private String linkText;
    /**
     * True when the shown text came from the extra block; selects the dialog title.
     */
    private boolean showSuffix;
    private FragmentManager fragmentManager;
    private UPFoldTextView contentView;
    /**
     * Set on ON_RESUME and cleared on ON_PAUSE.
     */
    private boolean resumed = false;

    protected StockQuote stockData;

    public MarketStockInvestLogicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockInvestLogicView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.market_stock_invest_logic_view, this);
        contentView = (UPFoldTextView) findViewById(IdRes.market_invest_logic_text);
        contentView.setOnUpFoldTextClick(this);
    }

    @Override
    public void onTextClick() {
        // No dialog opens until a response has supplied text.
        if (!TextUtils.isEmpty(hintText)) {
            showHintDialog(getContext(), hintText, stockData, linkText);
        }
    }

    @Override
    public void onSuffixClick() {
        if (!TextUtils.isEmpty(linkText) && stockData != null) {
            ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(stockData.name, stockData.market, stockData.code, stockData.category), fragmentManager, "tzlj-tcjj");
        }
    }

    @Override
    public void setEnabled(boolean active) {
        // Re-enabling while resumed triggers a reload; disabling only calls super.
        super.setEnabled(active);
        if (active && resumed) {
            loadInvestLogic();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Every resume reloads, so the text refreshes when the screen returns.
        resumed = true;
        loadInvestLogic();
    }

    @Override
    public void accept(BaseRefreshFragment parent) {
        // Dialogs are shown through the parent fragment's child fragment manager.
        this.fragmentManager = parent.getChildFragmentManager();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void setData(StockQuote stockData) {
        // A null stock counts as category 0. A reload happens when the category or the stock changes.
        int oldType = this.stockData == null ? 0 : this.stockData.category;
        int newType = stockData == null ? 0 : stockData.category;
        boolean sameStock = QuoteColorUtil.isSameStock(this.stockData, stockData);
        // Stored before deciding, so loadInvestLogic reads the new stock; e.g. going from null to
        // a category 28 stock compares 0 with 28 and reloads.
        this.stockData = stockData;
        if (oldType != newType || !sameStock) {
            if (resumed) {
                loadInvestLogic();
            }
        }
    }

    public void loadInvestLogic() {
        // Other categories and a null stock return early and leave the previously shown text as it
        // is.
        if (stockData == null || stockData.category != 28) {
            return;
        }
        // Reset before each request so a response without extra text gets the main dialog title.
        showSuffix = false;
        QuoteRequest request = new QuoteRequest(stockData.market, stockData.code);
        request.setType(5);
        request.setParam("9999900000");
        request.setFields(new int[]{50, 93, 91});
        KLineApi.requestData(getContext(), request, new QuoteCallback() {
            @Override
            public void onResponse(MarketDataSet data) {
                // Responses that arrive after onPause are dropped.
                if (!resumed) {
                    return;
                }
                // Failed or empty responses return before any field changes, so the previous text
                // and link stay.
                if (!data.isSuccess()) {
                    return;
                }
                List<Stock2> investLogicItems = data.getStockRankExtList();
                if (investLogicItems == null || investLogicItems.isEmpty()) {
                    return;
                }
                Stock2 investLogic = investLogicItems.get(0);
                if (investLogic != null) {
                    // hintText and linkText are cleared here and set again from this response.
                    hintText = null;
                    linkText = null;
                    if (!TextUtils.isEmpty(investLogic.detailLink) && AuthIdGroups.hasAnyAuth(getContext(), AuthIdGroups.defaultAuthIds)) {
                        linkText = investLogic.detailLink;
                        contentView.setAlwaysShowSuffix(true);
                    } else {
                        contentView.setAlwaysShowSuffix(false);
                    }
                    if (!TextUtils.isEmpty(investLogic.logicText)) {
                        String text = TextConverter.getInstance(getContext()).convert(investLogic.logicText);
                        text = CommonUtils.replaceMaskedWords(getContext(), text);
                        hintText = text;
                        contentView.setSuffix1Id(InfoStrings.market_invest_logic_suffix);
                    }
                    // Processed after the logic text, so non-empty extra text wins: it replaces
                    // hintText, switches the suffix label and sets showSuffix.
                    Stock2.StockExtra stockExtra = investLogic.extra;
                    if (stockExtra != null && !TextUtils.isEmpty(stockExtra.text)) {
                        String text = TextConverter.getInstance(getContext()).convert(stockExtra.text);
                        text = CommonUtils.replaceMaskedWords(getContext(), text);
                        hintText = text;
                        contentView.setSuffix1Id(InfoStrings.market_invest_logic_extra_suffix);
                        showSuffix = true;
                    }
                    // Shows "--" when neither block supplied text.
                    contentView.setText(TextUtils.isEmpty(hintText) ? "--" : hintText);
                } else {
                    // A null first item shows "--" but leaves hintText and linkText from an
                    // earlier response.
                    contentView.setText("--");
                }
            }
        });
    }

    /**
     * The title depends on showSuffix and includes the stock name after masked-word replacement. A
     * more button is added only with a link and a matching auth; tapping it opens the share dialog
     * for the quote without dismissing this dialog, or just dismisses when the quote is null.
     */
    private void showHintDialog(Context context, String hint, StockQuote quote, String linkUrl) {
        final MessageDialog dialog = new MessageDialog(context);
        dialog.setTitle(context.getString(showSuffix ? InfoStrings.market_invest_logic_extra_title : InfoStrings.market_invest_logic_title,
                quote == null ? "--" : CommonUtils.replaceMaskedWords(context, quote.name)));
        dialog.setMessage(hint);
        dialog.setNegativeText(InfoStrings.dialog_ok);
        if (!TextUtils.isEmpty(linkUrl) && AuthIdGroups.hasAnyAuth(context, AuthIdGroups.defaultAuthIds)) {
            dialog.setPositiveText(InfoStrings.market_invest_logic_more);
            dialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (quote != null) {
                        ThemeShareDialog.newThemeInstance(new ThemeShareDialog.ShareInfo(quote.name, quote.market, quote.code, quote.category), fragmentManager, "tzlj-tsyb");
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.show(fragmentManager);
    }

}
