package com.velrodor.sdk.marketui.indicator;

/**
 * The names under which an indicator is shown in a chart's value tag.
 */
public final class IndicatorConfig {

    public static class Entry {
        public final int id;
        public final String name;
        public final String displayName;

        public Entry(int id, String name, String displayName) {
            this.id = id;
            this.name = name;
            this.displayName = displayName;
        }
    }

    private IndicatorConfig() {
    }
}
