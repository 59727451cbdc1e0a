/*
 * Named int codes 0 through 12, each used once with no gap, so they act as alternatives rather
 * than bit flags: OR-ing 1 and 2 gives 3, which is already _E_SHDE_LIST_1DAYZJ. An int left at its
 * Java default of 0 reads as _E_SHDE_NORMAL.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

public final class E_STOCK_DATA_ENV implements Serializable {
    public static final int _E_SHDE_LIST_10DAYZJ = 6;
    public static final int _E_SHDE_LIST_10MINZJ = 10;
    public static final int _E_SHDE_LIST_1DAYZJ = 3;
    public static final int _E_SHDE_LIST_30MINZJ = 11;
    public static final int _E_SHDE_LIST_3DAYZJ = 4;
    public static final int _E_SHDE_LIST_3MINZJ = 8;
    public static final int _E_SHDE_LIST_5DAYZJ = 5;
    public static final int _E_SHDE_LIST_5MINZJ = 9;
    public static final int _E_SHDE_LIST_60MINZJ = 12;
    public static final int _E_SHDE_LIST_QT = 2;
    public static final int _E_SHDE_NORMAL = 0;
    public static final int _E_SHDE_PRICE = 1;
    public static final int _E_SHDE_SIMPLE_STATUS = 7;
}
