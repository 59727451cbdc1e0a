package com.velrodor.sdk.market.internal.quote;

import com.velrodor.sdk.market.UPMarketData;

/**
 * A stock's static data as a source of quotes knows it (the local code table): market, code,
 * name, type and trading status.
 */
public final class QuoteSource {

    public int market;
    public String code;
    public String name;
    public int type;
    public String typeName;
    public int subType;
    public int flag;
    public int precision;
    public int transactionStatus;

    public QuoteSource(UPMarketData data) {
        market = data.setCode;
        code = data.code;
        name = data.name;
        type = data.category;
        subType = data.subCategory;
        flag = data.flag;
        precision = data.status2;
        transactionStatus = data.tradeStatus;
    }
}
