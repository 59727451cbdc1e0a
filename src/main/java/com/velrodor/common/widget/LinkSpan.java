package com.velrodor.common.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrodor.common.UrlNavigator;

/**
 * Tappable link in a text: drawn in its colour (underlined unless told otherwise); a tap goes to
 * the callback, and when there is none or it does not take the tap, the link's address opens in
 * the app.
 */
public class LinkSpan extends ClickableSpan {

    public interface LinkSpanCallback {
        /** Returns whether the tap was handled. */
        boolean onSpanClick(String text);
    }

    private final String url;
    private final int color;
    private final boolean underline;
    private LinkSpanCallback callback;

    public LinkSpan(String url, int color) {
        this(url, color, true);
    }

    public LinkSpan(String url, int color, boolean underline) {
        this.url = url;
        this.color = color;
        this.underline = underline;
    }

    public void setCallback(LinkSpanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null && callback.onSpanClick(url)) {
            return;
        }
        UrlNavigator.navigate(widget.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }
}
