/*
 * Receives each StockLabelResponse that ThemeDataManager produces for a request.
 */
package com.velrodor.common.theme;

public interface StockLabel2 {

    void onResponse(StockLabelResponse response);

}
