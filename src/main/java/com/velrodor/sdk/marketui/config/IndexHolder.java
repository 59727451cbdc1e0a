package com.velrodor.sdk.marketui.config;

/**
 * The indicator definitions and layouts in use, published by IndexConfigManager on the main
 * thread (both together).
 */
public final class IndexHolder {
    public static volatile IndexDefinition definition;
    public static volatile IndexConfig config;

    private IndexHolder() {
    }
}
