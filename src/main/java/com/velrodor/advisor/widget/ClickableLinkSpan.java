package com.velrodor.advisor.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velrodor.common.UrlSchemeUtils;

/**
 * A link in a chat message: drawn in the given colour without underline; a tap opens the url.
 */
public class ClickableLinkSpan extends ClickableSpan {
    private final String url;
    private final int color;

    public ClickableLinkSpan(String url, int color) {
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        UrlSchemeUtils.startUrl(widget.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
