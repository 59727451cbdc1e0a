/*
 * Fills one cell of a market list row and gives the sort field for that cell's column. Each
 * setItemFor method takes a column id and one UPMarketData row. It writes a formatted field into
 * the TextView, and for some columns also a color. Each sort method turns the same column ids into
 * a sort field number. setItemForRise pairs with sortRiseFall, and the other methods pair by their
 * shared suffix. A setItem case and its sort case must name the same field, because the sort
 * number follows the field and not the column position. All members are static and keep no state,
 * so calls may come in any order.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.widget.TextView;

import com.velrodor.base.format.FormatUtil;
import com.velrodor.market.helper.StockFormatUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.marketui.chart2.PriceColors;

/**
 * 列表各个栏位的数据设置
 *
 */
public class ListColumns {

    /**
     * 设置TextView显示的文本、文本颜色
     *
     * @param textView 需要设置的TextView
     * @param context  上下文
     * @param subHead  栏位id
     * @param data     行情数据
     */
    public static void setItemForUpSpeed(TextView textView, Context context, int subHead, UPMarketData data) {
        // Only ids 1 to 15 have a case. Any other id leaves the switch with the TextView untouched
        // and never reads data, so a null data throws only for ids 1 to 15. Cases that call
        // setText alone do not reset the text color, so the color from an earlier call on the same
        // view stays in place.
        switch (subHead) {
            case 1:
                // The text comes from nowPrice and status2, but the color comes from changeRatio.
                // Every list repeats this pairing in column 1, so any change here must be made in
                // all of them.
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                // Column 2 takes its color from changeRate2 itself, not from changeRatio as
                // columns 1, 3 and 4 do.
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 3:
                // The true argument goes with changeRatio in every list. The plain peRatio, open
                // and changeRate2 percent columns use the one-argument overload.
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 4:
                // The text is changeValue but the color comes from changeRatio. A positive change
                // value and its ratio therefore always get the same color in this row.
                textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 5:
                // peRatio is formatted as a percent and gets no color call, so it keeps whatever
                // color the view already had.
                textView.setText(FormatUtil.toStringWithPercent(data.peRatio));
                break;
            case 6:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                // change is colored by StockFormatUtils.getVolRatioTextColor rather than
                // PriceColors, so its color rule differs from the price columns.
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 7:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 8:
                // bidPrice goes through getPeRatioStr, which also needs the context. askPrice in
                // the next case goes through getPbRatioStr, which does not.
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 9:
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 10:
                // Ids 10 to 13 all use toStringWithUnit and set no color; only the field differs
                // between them.
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 12:
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
            case 13:
                textView.setText(FormatUtil.toStringWithUnit(data.totalVolume));
                break;
            case 14:
                textView.setText(FormatUtil.toStringWithUnit(data.updateTime));
                // The color depends on both updateTime and tradeStatus, so a change in tradeStatus
                // alone can recolor this cell.
                textView.setTextColor(StockFormatUtils.getNowVolColor(context, data.updateTime, data.tradeStatus));
                break;
            case 15:
                // A null factorData shows 0.0 instead of throwing. Every list that has this column
                // uses the same guard.
                textView.setText(FormatUtil.toStringWithPercent(data.factorData == null ? 0.0 : data.factorData.m));
                break;
        }
    }

    /**
     * Maps a setItemForUpSpeed column id to the sort field number for that column. The number
     * follows the data field, not the column position, and it is the same in every list: nowPrice
     * 6, changeRatio 1, changeValue 10, peRatio 4, change 3, open 2, changeRate2 8, bidPrice 13,
     * askPrice 14, avgPrice 15, preClose 16, totalAmount 5, totalVolume 11, updateTime 12,
     * factorData.m 17. If a case in setItemForUpSpeed changes its field, this case must change to
     * match.
     */
    public static int sortUpSpeed(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 8;
            case 3:
                return 1;
            case 4:
                return 10;
            case 5:
                return 4;
            case 6:
                return 3;
            case 7:
                return 2;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
                return 5;
            case 13:
                return 11;
            case 14:
                return 12;
            case 15:
                return 17;
            default:
                // An unknown id returns 8, the number of column 2 (changeRate2). A header id with
                // no case therefore sorts like column 2.
                return 8;
        }
    }

    /**
     * 设置TextView显示的文本、文本颜色
     *
     * @param textView 需要设置的TextView
     * @param context  上下文
     * @param subHead  栏位id
     * @param data     行情数据
     */
    public static void setItemForTurnover(TextView textView, Context context, int subHead, UPMarketData data) {
        // Ids 3, 4 and 8 to 15 show the same fields as the up-speed list. Column 2 now shows
        // peRatio, and change, open and changeRate2 sit at 5, 6 and 7.
        switch (subHead) {
            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                // peRatio takes column 2 here and gets no color, unlike column 2 of the up-speed
                // list.
                textView.setText(FormatUtil.toStringWithPercent(data.peRatio));
                break;
            case 3:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 4:
                textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 5:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 7:
                // changeRate2 moves to id 7 but keeps its own-value color, the same as in the
                // up-speed list.
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 8:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 9:
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 12:
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
            case 13:
                textView.setText(FormatUtil.toStringWithUnit(data.totalVolume));
                break;
            case 14:
                textView.setText(FormatUtil.toStringWithUnit(data.updateTime));
                textView.setTextColor(StockFormatUtils.getNowVolColor(context, data.updateTime, data.tradeStatus));
                break;
            case 15:
                textView.setText(FormatUtil.toStringWithPercent(data.factorData == null ? 0.0 : data.factorData.m));
                break;
        }
    }

    /**
     * Same field numbers as sortUpSpeed, applied to this list's ids. For example, id 2 shows
     * peRatio and returns 4, and id 7 shows changeRate2 and returns 8, the value sortUpSpeed gives
     * for its id 2.
     */
    public static int sortTurnover(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 4;
            case 3:
                return 1;
            case 4:
                return 10;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 8;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
                return 5;
            case 13:
                return 11;
            case 14:
                return 12;
            case 15:
                return 17;
            default:
                // An unknown id returns 4, the same as column 2 (peRatio).
                return 4;
        }
    }

    /**
     * 设置TextView显示的文本、文本颜色
     *
     * @param textView 需要设置的TextView
     * @param context  上下文
     * @param subHead  栏位id
     * @param data     行情数据
     */
    public static void setItemForVolRatio(TextView textView, Context context, int subHead, UPMarketData data) {
        // This list has 14 columns and no peRatio column. change is at id 2, open at 5 and
        // changeRate2 at 6. Ids 7 to 14 show the fields the up-speed list shows at 8 to 15, one
        // position lower.
        switch (subHead) {
            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                // change sits at id 2 here and keeps its getVolRatioTextColor color.
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 3:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 4:
                textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 5:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 7:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 8:
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 9:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
            case 12:
                textView.setText(FormatUtil.toStringWithUnit(data.totalVolume));
                break;
            case 13:
                textView.setText(FormatUtil.toStringWithUnit(data.updateTime));
                textView.setTextColor(StockFormatUtils.getNowVolColor(context, data.updateTime, data.tradeStatus));
                break;
            case 14:
                // Id 14 is the last case, so id 15, which is valid in the up-speed list, sets
                // nothing here.
                textView.setText(FormatUtil.toStringWithPercent(data.factorData == null ? 0.0 : data.factorData.m));
                break;
        }

    }

    /**
     * The one-position shift of the setItem method is repeated here. For example, id 7 shows
     * bidPrice and returns 13, the value sortUpSpeed gives for its id 8. Id 14 returns 17 for the
     * factorData column.
     */
    public static int sortVolRatio(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 3;
            case 3:
                return 1;
            case 4:
                return 10;
            case 5:
                return 2;
            case 6:
                return 8;
            case 7:
                return 13;
            case 8:
                return 14;
            case 9:
                return 15;
            case 10:
                return 16;
            case 11:
                return 5;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 17;
            default:
                // An unknown id returns 3, the same as column 2 (change).
                return 3;
        }
    }

    /**
     * 设置TextView显示的文本、文本颜色
     *
     * @param textView 需要设置的TextView
     * @param context  上下文
     * @param subHead  栏位id
     * @param data     行情数据
     */
    public static void setItemForRise(TextView textView, Context context, int subHead, UPMarketData data) {
        // Here changeRatio and changeValue move up to columns 2 and 3, and peRatio moves down to column
        // 4. Ids from 7 to 15 are the same as in the up-speed list.
        switch (subHead) {
            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 3:
                textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 4:
                textView.setText(FormatUtil.toStringWithPercent(data.peRatio));
                break;
            case 5:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            // Id 7 shows changeRate2 here, while the up-speed list shows open at id 7. Ids 8 to 15
            // show the same fields in both lists.
            case 7:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 8:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 9: //市净率
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 12:
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
            case 13:
                textView.setText(FormatUtil.toStringWithUnit(data.totalVolume));
                break;
            case 14: //现量
                textView.setText(FormatUtil.toStringWithUnit(data.updateTime));
                textView.setTextColor(StockFormatUtils.getNowVolColor(context, data.updateTime, data.tradeStatus));
                break;
            case 15:
                // Same null guard on factorData as in the other lists; a null factorData prints
                // 0.0.
                textView.setText(FormatUtil.toStringWithPercent(data.factorData == null ? 0.0 : data.factorData.m));
                break;
        }
    }

    /**
     * This method serves the column ids of setItemForRise. Column 2 (changeRatio) sorts by 1, and so
     * do ids with no case.
     */
    public static int sortRiseFall(int subHead) {
        //栏位id对应的排序字段编号
        switch (subHead) {
            // Example: id 3 shows changeValue and returns 10, the same number sortUpSpeed gives
            // for its id 4, which also shows changeValue.
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 10;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 8;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
                return 5;
            case 13:
                return 11;
            case 14:
                return 12;
            case 15:
                return 17;
            default:
                return 1;
        }
    }

    /**
     * 设置TextView显示的文本、文本颜色
     *
     * @param textView 需要设置的TextView
     * @param context  上下文
     * @param subHead  栏位id
     * @param data     行情数据
     */
    public static void setItemForDeal(TextView textView, Context context, int subHead, UPMarketData data) {
        // This list matches the turnover list at ids 3 to 11. Column 2 shows totalAmount instead
        // of peRatio, and peRatio has no column. totalVolume, updateTime and factorData follow at
        // 12 to 14.
        switch (subHead) {

            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                // totalAmount here has no color call, like its other columns.
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
            case 3:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 4:
                textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 5:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 7:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 8:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 9:
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 12:
                // totalVolume moves to id 12 because totalAmount already sits at id 2.
                textView.setText(FormatUtil.toStringWithUnit(data.totalVolume));
                break;
            case 13: //现量
                textView.setText(FormatUtil.toStringWithUnit(data.updateTime));
                textView.setTextColor(StockFormatUtils.getNowVolColor(context, data.updateTime, data.tradeStatus));
                break;
            case 14:
                textView.setText(FormatUtil.toStringWithPercent(data.factorData == null ? 0.0 : data.factorData.m));
                break;
        }

    }

    /**
     * Example: id 2 shows totalAmount and returns 5, and id 12 shows totalVolume and returns 11,
     * the same numbers those fields get at ids 12 and 13 of sortUpSpeed.
     */
    public static int sortDeal(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 5;
            case 3:
                return 1;
            case 4:
                return 10;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 8;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
                return 11;
            case 13:
                return 12;
            case 14:
                return 17;
            default:
                // An unknown id returns 5, the same as column 2 (totalAmount).
                return 5;
        }
    }


    /**
     * This list has 11 columns and no changeValue column. bidPrice comes early, at id 3. Ids 4 to
     * 8 read bid, ask, bidVolume4, askVolume4 and limitUp2, fields no other method in this class
     * reads. Only ids 1 and 2 set a color.
     */
    public static void setItemForHorse(TextView textView, Context context, int subHead, UPMarketData data) {
        switch (subHead) {

            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 3:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 4:
                // bid and ask are formatted with status2, like nowPrice, but get no color.
                textView.setText(FormatUtil.toString(data.bid, data.status2));
                break;
            case 5:
                textView.setText(FormatUtil.toString(data.ask, data.status2));
                break;
            case 6:
                // Columns 6 to 8 pass false as the second argument, while the changeRatio columns
                // pass true.
                textView.setText(FormatUtil.toStringWithPercent(data.bidVolume4, false));
                break;
            case 7:
                textView.setText(FormatUtil.toStringWithPercent(data.askVolume4, false));
                break;
            case 8:
                // limitUp2 is also formatted as a percent with false.
                textView.setText(FormatUtil.toStringWithPercent(data.limitUp2, false));
                break;
            case 9:
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
        }

    }


    /**
     * Ids 4 to 8 return 18 to 22 in order, numbers that appear only here because their fields
     * appear only in the horse list. Example: id 6 shows bidVolume4 and returns 20. Ids 9 to 11
     * return 14 to 16 for askPrice, avgPrice and preClose.
     */
    public static int sortHorse(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 13;
            case 4:
                return 18;
            case 5:
                return 19;
            case 6:
                return 20;
            case 7:
                return 21;
            case 8:
                return 22;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            default:
                return 5;
        }
    }

    /**
     * This list has 11 columns and no changeValue, totalVolume or updateTime column. From id 3
     * onward, fields sit at different ids than in the rise list.
     */
    public static void setItemForNational(TextView textView, Context context, int subHead, UPMarketData data) {
        // Only ids 1 to 11 have a case; any higher id leaves the TextView untouched.
        switch (subHead) {

            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 3:
                // peRatio takes id 3, where the rise list shows changeValue.
                textView.setText(FormatUtil.toStringWithPercent(data.peRatio));
                break;
            case 4:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 5:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 7:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 8://市净率
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 9:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 11:
                // totalAmount is the last column here, at id 11, with no color.
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
        }

    }

    /**
     * Column 11 (totalAmount) sorts by 5. Ids with no case fall back to 1, the same as column 2
     * (changeRatio).
     */
    public static int sortNational(int subHead) {
        // Example: id 3 shows peRatio and returns 4, and id 4 shows change and returns 3. The id
        // and the number are swapped only by chance, since each number follows its field.
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 3;
            case 5:
                return 2;
            case 6:
                return 8;
            case 7:
                return 13;
            case 8:
                return 14;
            case 9:
                return 15;
            case 10:
                return 16;
            case 11:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * This list has 11 columns. Ids 4 to 10 match the rise list. preClose takes id 3 in place of
     * changeValue, and totalAmount ends the row at id 11.
     */
    public static void setItemForWeight(TextView textView, Context context, int subHead, UPMarketData data) {
        switch (subHead) {

            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 3:
                // preClose is formatted with toStringWithUnit and no color, as it is at its later
                // id in the other lists.
                textView.setText(FormatUtil.toStringWithUnit(data.preClose));
                break;
            case 4:
                textView.setText(FormatUtil.toStringWithPercent(data.peRatio));
                break;
            case 5:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 7:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 8:
                textView.setText(StockFormatUtils.getPeRatioStr(context, data.bidPrice));
                break;
            case 9:
                textView.setText(StockFormatUtils.getPbRatioStr(data.askPrice));
                break;
            case 10:
                textView.setText(FormatUtil.toStringWithUnit(data.avgPrice));
                break;
            case 11:
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
        }
    }


    /**
     * Example: id 3 shows preClose and returns 16, the same number sortRiseFall gives for preClose
     * at its id 11. An unknown id returns 1, the same as column 2.
     */
    public static int sortWeight(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 16;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 8;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * This list has 9 columns. Ids 1 to 7 match the rise list, then totalAmount and totalVolume
     * take ids 8 and 9. Ids from 10 up set nothing.
     */
    public static void setItemForGDR(TextView textView, Context context, int subHead, UPMarketData data) {
        switch (subHead) {

            case 1:
                textView.setText(FormatUtil.toString(data.nowPrice, data.status2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 2:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRatio, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 3:
                textView.setText(FormatUtil.toString(data.changeValue, data.status2, true));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRatio));
                break;
            case 4:
                textView.setText(FormatUtil.toStringWithPercent(data.peRatio));
                break;
            case 5:
                textView.setText(FormatUtil.toString(data.change, data.status2));
                textView.setTextColor(StockFormatUtils.getVolRatioTextColor(context, data.change));
                break;
            case 6:
                textView.setText(FormatUtil.toStringWithPercent(data.open));
                break;
            case 7:
                textView.setText(FormatUtil.toStringWithPercent(data.changeRate2));
                textView.setTextColor(PriceColors.getTextColor(context, data.changeRate2));
                break;
            case 8:
                // totalAmount moves up to id 8 because this list has no bidPrice, askPrice,
                // avgPrice or preClose column.
                textView.setText(FormatUtil.toStringWithUnit(data.totalAmount));
                break;
            case 9:
                textView.setText(FormatUtil.toStringWithUnit(data.totalVolume));
                break;

        }

    }

    /**
     * Example: id 8 shows totalAmount and returns 5, and id 9 shows totalVolume and returns 11. An
     * unknown id returns 1, the same as column 2 (changeRatio).
     */
    public static int sortGDR(int subHead) {
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 1;
            case 3:
                return 10;
            case 4:
                return 4;
            case 5:
                return 3;
            case 6:
                return 2;
            case 7:
                return 8;
            case 8:
                return 5;
            case 9:
                return 11;
            default:
                return 1;
        }
    }


    /**
     * Columns 2 and 4 to 10 sort by numbers from 100 to 107, a range kept apart from the market
     * field numbers 1 to 22. Columns 1 and 3 still use 6 and 1, like column 1 and the changeRatio
     * column in the other lists. Ids with no case fall back to 100, the same as column 2.
     */
    public static int sortFundFlow(int subHead) {
        // From id 4 to 10 the result is id plus 97. For example, id 6 returns 103. Id 2 returns
        // 100, which breaks that run.
        switch (subHead) {
            case 1:
                return 6;
            case 2:
                return 100;
            case 3:
                return 1;
            case 4:
                return 101;
            case 5:
                return 102;
            case 6:
                return 103;
            case 7:
                return 104;
            case 8:
                return 105;
            case 9:
                return 106;
            case 10:
                return 107;
            default:
                return 100;
        }
    }


}
