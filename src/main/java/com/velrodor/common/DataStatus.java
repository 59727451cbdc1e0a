/*
 * Two status queries: whether content exists and whether a refresh is running.
 */
package com.velrodor.common;

public interface DataStatus {
    boolean hasContent();
    boolean isRefreshing();
}
