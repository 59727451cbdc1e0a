/*
 * Assigns an int code to each market a quote can belong to: 0 through 53 in order, then 64, then
 * 90 through 97. As in the other code classes here, the values are compile-time int constants, so
 * callers can switch on them and nothing restricts a field to the listed values.
 */
package com.velrodor.taf.protocol.HQSys;

import java.io.Serializable;

public final class E_MARKET_CODE implements Serializable {
    /**
     * SZ takes 0, and no constant stands for "no market". An int field left at its default of 0
     * therefore cannot be told apart from an SZ code.
     */
    public static final int _E_MARKET_SZ		=0;		//深圳A股
    public static final int _E_MARKET_SH		=1;		//上海A股
    public static final int _E_MARKET_HK		=2;		//香港
    public static final int _E_MARKET_SF		=3;		//中金所
    public static final int _E_MARKET_SC		=4;		//上期
    public static final int _E_MARKET_DC		=5;		//大连商品
    public static final int _E_MARKET_ZC		=6;		//郑州商品
    public static final int _E_MARKET_BH		=7;		//渤海商品
    public static final int _E_MARKET_SJ		=8;
    public static final int _E_MARKET_LDJ		=9;
    public static final int _E_MARKET_TJ		=10;	//天津商品
    public static final int _E_MARKET_DY		=11;
    public static final int _E_MARKET_GJ		=12;	//国际
    public static final int _E_MARKET_NASDAQ	=13;	//美国纳斯达克交易所
    public static final int _E_MARKET_NYSE		=14;	//美国纽约证券交易所
    public static final int _E_MARKET_AMEX		=15;	//美国证券交易所
    public static final int _E_MARKET_HSI		=16;	//香港恒生指数
    public static final int _E_MARKET_USI		=17;
    public static final int _E_MARKET_NK225		=18;	//日经225指数
    public static final int _E_MARKET_KOSPI		=19;	//韩国综合指数
    public static final int _E_MARKET_TWII		=20;	//台湾加权指数
    public static final int _E_MARKET_STI		=21;	//新加坡股指
    public static final int _E_MARKET_KLSE		=22;	//马来西亚指数
    public static final int _E_MARKET_SETI		=23;	//泰国指数
    public static final int _E_MARKET_JKSE		=24;	//印度尼西亚指数
    public static final int _E_MARKET_AORD		=25;	//澳大利亚指数
    public static final int _E_MARKET_NZSE		=26;	//新西兰指数
    public static final int _E_MARKET_SENSEX	=27;	//印度孟买 SENSEX 指数
    public static final int _E_MARKET_GSPTSE	=28;	//加拿大多伦多指数
    public static final int _E_MARKET_USD		=29;	//美元指数
    public static final int _E_MARKET_CAC		=30;	//法国CAC指数
    public static final int _E_MARKET_DAX 		=31;	//德国DAX指数
    public static final int _E_MARKET_AEX 		=32;	//荷兰AEX指数
    public static final int _E_MARKET_OMX20 	=33;	//选定的代码是OMX20指数
    public static final int _E_MARKET_BFX 		=34;	//选定的代码是比利时BFX指数
    public static final int _E_MARKET_SSMI 		=35;	//选定的代码是瑞士SSMI指数
    public static final int _E_MARKET_IBOVESPA 	=36;	//选定的代码是巴西BOVESPA指数
    public static final int _E_MARKET_RTS 		=37;	//选定的代码是俄罗斯RTS指数
    public static final int _E_MARKET_MIB 		=38;	//选定的代码是意大利MIB指数
    public static final int _E_MARKET_FX 		=39;	//选定的代码是FX BenchmarkRates
    public static final int _E_MARKET_FTSE 		=40;	//选定的代码是富时100指数
    public static final int _E_MARKET_COMEX 	=41;	//选定的代码是美国COMEX交易所
    public static final int _E_MARKET_LME	 	=42;	//选定的代码是LME伦敦金属
    public static final int _E_MARKET_NYMEX	 	=43;	//选定的代码是NYMEX纽约能源
    public static final int _E_MARKET_CBOT	 	=44;	//选定的代码是CBOT期货交易所
    public static final int _E_MARKET_IPE	 	=45;	//选定的代码是ICE能源期货交易所
    public static final int _E_MARKET_FUND	 	=46;	//选定的代码是基金
    public static final int _E_MARKET_TB	 	=47;	//选定的代码是美债
    public static final int _E_MARKET_CNY	 	=48;	//选定的代码是人民币
    public static final int _E_MARKET_XS	 	=49;
    /**
     * Delayed Hong Kong data has its own code, 50, separate from HK at 2. A test against HK alone
     * does not match delayed quotes.
     */
    public static final int _E_MARKET_DELAY_HK	=50;	//选定的代码是延迟香港
    public static final int _E_MARKET_BS		=51;
    public static final int _E_MARKET_HT	 	=52;
    public static final int _E_MARKET_WT	 	=53;
    /**
     * GGT sits at 64, so 54 to 63 and 65 to 89 have no constant. This 64 is unrelated to
     * _E_TYPE_GGT = 7 in E_MARKET_TYPE, and the two sets of codes must not be compared with each
     * other.
     */
    public static final int _E_MARKET_GGT  	    =64;

    /**
     * The numbered variants of SC, DC and ZC follow in one block, 90 to 97. SCn is 89 + n (SC3 =
     * 92), DC1 and DC2 are 94 and 95, and ZC1 and ZC2 are 96 and 97. Their stems are SC 4, DC 5
     * and ZC 6.
     */
    public static final int _E_MARKET_SC1	 	=90;	//选定的代码是上期1
    public static final int _E_MARKET_SC2	 	=91;	//选定的代码是上期2
    public static final int _E_MARKET_SC3	 	=92;	//选定的代码是上期3
    public static final int _E_MARKET_SC4	 	=93;	//选定的代码是上期4
    public static final int _E_MARKET_DC1	 	=94;	//选定的代码是大商所1
    public static final int _E_MARKET_DC2	 	=95;	//选定的代码是大商所2
    public static final int _E_MARKET_ZC1	 	=96;	//选定的代码是郑商所1
    public static final int _E_MARKET_ZC2	 	=97;	//选定的代码是郑商所2

}
