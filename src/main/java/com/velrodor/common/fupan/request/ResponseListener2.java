/*
 * Single-method callback that receives a FuPanResponse; FuPanMonitor implements it internally, and
 * callers implement it for their own results.
 */
package com.velrodor.common.fupan.request;

public interface ResponseListener2 {
    void onResponse(FuPanResponse response);
}
