package com.velrodor.dataservice.market.model;

/**
 * The finance ranking page's models: the report periods as its titles (id = the period's date;
 * MarketDataSet.getPointCodes) and the report rows as its stocks (MarketDataSet.getPointRefs):
 * change ratio, the report values by column id (value11001 revenue, 11002 its growth, 11003 net
 * profit, 11004 its growth, 11005/11006 margins, 11007 debt ratio, 11008 assets, 11009
 * liabilities), the position text (analysis) and its hash (extraData), the top rank (tagType).
 */
public final class RankModels {

    private RankModels() {
    }

    public static class Title {
        public int id;
        public String name;
        public boolean isDefault;
    }

    public static class Item {
        public int setCode;
        public String code;
        public String name;
        public int status;
        public int tagType;
        public int posRank;
        public double profit;
        public String companyType;
        public double changeRatio;
        public String analysis;
        public long extraData;
        public double value11001;
        public double value11002;
        public double value11003;
        public double value11004;
        public double value11005;
        public double value11006;
        public double value11007;
        public double value11008;
        public double value11009;
    }
}
