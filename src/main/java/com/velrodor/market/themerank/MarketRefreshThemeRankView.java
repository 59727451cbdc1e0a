/*
 * Wraps a ThemeRankGraphView in a HorizontalRefreshView and answers the base class's start and end
 * checks by delegating to the graph's isAtStart and isAtEnd.
 */
package com.velrodor.market.themerank;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.common.hrefresh.HorizontalRefreshView;

public class MarketRefreshThemeRankView extends HorizontalRefreshView<ThemeRankGraphView> {
    public MarketRefreshThemeRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isContentAtStart() {
        return contentView.isAtStart();
    }

    @Override
    protected boolean isContentAtEnd() {
        return contentView.isAtEnd();
    }

    @Override
    protected ThemeRankGraphView createContentView(Context context, AttributeSet attrs) {
        // attrs is not passed on, so the graph is built with no XML attributes or style.
        return new ThemeRankGraphView(context);
    }
}
