package com.velrodor.resources;

/**
 * Styleables by name: the attribute set of a custom view and the index of each of its attributes,
 * read from the generated R when this class loads.
 */
public final class StyleableIds {

    public static final int[] THEME_TREE_VIEW = attributes("MarketThemeTreeView");
    public static final int THEME_TREE_ROW_SPACING = ResourceLookup.id("styleable", "MarketThemeTreeView_rowSpacing");

    private StyleableIds() {
    }

    private static int[] attributes(String name) {
        try {
            return (int[]) Class.forName("com.velrodor.advisor.R$styleable").getField(name).get(null);
        } catch (Exception e) {
            return new int[0];
        }
    }
}
