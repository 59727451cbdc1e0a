/*
 * Three optional StockDetail slots, null by default, which FuPanResponse.getZTModelDetailList
 * flattens in head, main, then list order.
 */
package com.velrodor.common.fupan.response;

import java.util.List;

/**
 * 连板模型数据对象
 */
public final class ZTModelData {
    public StockDetail mainStock = null;
    public StockDetail headStock = null;
    public List<StockDetail> stocks = null;
}
