package com.velrodor.resources;

/**
 * Styleables by name: the attribute set of a custom view and the index of each of its attributes,
 * the generated R fields.
 */
public final class StyleableIds {

    public static final int[] THEME_TREE_VIEW = R.styleable.MarketThemeTreeView;
    public static final int THEME_TREE_ROW_SPACING = R.styleable.MarketThemeTreeView_rowSpacing;

    private StyleableIds() {
    }
}
