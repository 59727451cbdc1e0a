/*
 * Integer codes for kinds of sector price change, 0 for all kinds and 1 to 6 for specific rises or
 * falls, with code 4 labelled as a backup of the rapid-rise code 3.
 */
package com.velrodor.taf.protocol.IC;

import java.io.Serializable;

public final class BLOCKCHANGE_TYPE implements Serializable {
    /**
     * 所有
     **/
    public final static int _E_TYPE_BKALL = 0;
    /**
     * 板块拉升
     **/
    public final static int _E_TYPE_BKUP = 1;
    /**
     * 板块下跌
     **/
    public final static int _E_TYPE_BKDOWN = 2;
    /**
     * 板块急速拉升
     **/
    public final static int _E_TYPE_BKRAPIDLYUP = 3;
    /**
     * 板块急速拉升(备份)
     **/
    public final static int _E_TYPE_BKQUICKLYBACKUP = 4;
    /**
     * 板块急速翻绿
     **/
    public final static int _E_TYPE_BKQUICKLYDOWN = 5;
    /**
     * 板块急速翻红
     **/
    public final static int _E_TYPE_BKGGRAPIDLYUP = 6;
}
