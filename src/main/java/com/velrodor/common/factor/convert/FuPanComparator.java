/*
 * Sorts a list of quote items in place by one field picked with an integer code, ascending when
 * the order flag is 1 and descending otherwise. The sort method builds an anonymous comparator. It
 * maps the code to a field and passes the pair to one of two private helpers: an exact long
 * comparison, or a double comparison that treats values within a small tolerance as equal. The
 * double path runs from compareDouble through compareDoubleWithDigits, which chooses the
 * tolerance, to compareDoubleWithTolerance, which applies it. The only state shared between calls
 * is the constant tolerance.
 */
package com.velrodor.common.factor.convert;

import com.velrodor.common.market.fupan.core.entity.QuoteItem;
import com.velrodor.taf.protocol.FuPan.FLYBInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 复盘排序的工具类
 */
public final class FuPanComparator {

    /**
     * double值的允许误差
     */
    private static final double EPSILON = Math.pow(10, -9);

    /**
     * double值比较
     *
     * @param left  左边
     * @param right 右边
     * @return 比较结果
     */
    private static int compareDouble(double left, double right) {
        // Zero digits selects the default tolerance, so two values closer than 1e-9 compare as
        // equal.
        return compareDoubleWithDigits(left, right, 0);
    }

    /**
     * 根据小数位数比较double值
     *
     * @param left   左边
     * @param right  右边
     * @param digits 小数位数
     * @return 比较结果
     */
    private static int compareDoubleWithDigits(double left, double right, int digits) {
        if (digits > 0) {
            // With a positive digit count the tolerance is one place below the last kept digit.
            // For digits = 2 it is 10^-3, so 1.2341 and 1.2345, which differ by 0.0004, compare as
            // equal.
            return compareDoubleWithTolerance(left, right, Math.pow(10, -digits - 1));
        } else {
            return compareDoubleWithTolerance(left, right, EPSILON);
        }
    }

    /**
     * 根据容差比较double值
     *
     * @param left      左边
     * @param right     右边
     * @param tolerance 容差
     * @return 比较结果
     */
    private static int compareDoubleWithTolerance(double left, double right, double tolerance) {
        // The result depends on the sign and size of the difference, not on exact equality.
        double diff = left - right;
        // Only differences strictly inside (-tolerance, tolerance) yield 0. For example, with
        // tolerance 1e-9 the values 2.0 and 2.0000000005 differ by 5e-10 and return 0.
        if (diff >= tolerance) {
            return 1;
        } else if (diff <= -tolerance) {
            return -1;
        }
        return 0;
    }

    /**
     * long值比较
     *
     * @param left  左边
     * @param right 右边
     * @return 比较结果
     */
    private static int compareLong(long left, long right) {
        // The result is only ever -1, 0 or 1, which lets the sort negate it directly for
        // descending order.
        if (left > right) {
            return 1;
        } else if (left < right) {
            return -1;
        }
        return 0;
    }

    /**
     * 排序
     *
     * @param items     股票列表
     * @param sortField 排序字段
     * @param sortOrder 排序顺序，1为升序，其他为降序
     */
    public static void sort(List<QuoteItem> items, final int sortField, final int sortOrder) {
        // A null list is left as it is instead of raising an exception.
        if (items == null) {
            return;
        }
        // Collections.sort is stable, so items whose selected fields compare equal keep their
        // incoming relative order.
        Collections.sort(items, new Comparator<QuoteItem>() {
            @Override
            public int compare(QuoteItem o1, QuoteItem o2) {
                // An unrecognised sortField matches no branch and leaves 0 for every pair, so the
                // list keeps its original order.
                int result = 0;
                if (sortField == 6) {
                    result = compareDouble(o1.changeRatio, o2.changeRatio);
                } else if (sortField == 1) {
                    result = compareDouble(o1.riseSpeed, o2.riseSpeed);
                } else if (sortField == 10) {
                    result = compareDouble(o1.amplitude, o2.amplitude);
                } else if (sortField == 4) {
                    result = compareDouble(o1.nowPrice, o2.nowPrice);
                } else if (sortField == 15) {
                    result = compareDouble(o1.turnoverRate, o2.turnoverRate);
                } else if (sortField == 16) {
                    result = compareDouble(o1.peRatio, o2.peRatio);
                } else if (sortField == 10001) {
                    result = compareLong(o1.fiveSecondTurnover, o2.fiveSecondTurnover);
                } else if (sortField == 10002) {
                    result = compareLong(o1.tenSecondTurnover, o2.tenSecondTurnover);
                } else if (sortField == 10003) {
                    result = compareLong(o1.bid1, o2.bid1);
                } else if (sortField == 10004) {
                    result = compareLong(o1.bid2, o2.bid2);
                } else if (sortField == 10005) {
                    result = compareLong(o1.bid3, o2.bid3);
                } else if (sortField == 10006) {
                    result = compareLong(o1.ask1, o2.ask1);
                } else if (sortField == 10007) {
                    result = compareLong(o1.ask2, o2.ask2);
                } else if (sortField == 10008) {
                    result = compareLong(o1.ask3, o2.ask3);
                } else if (sortField == 10009) {
                    result = compareLong(o1.totalMarketValue, o2.totalMarketValue);
                } else if (sortField == 10010) {
                    result = compareDouble(o1.spread, o2.spread);
                } else if (sortField == 10011) {
                    result = compareDouble(o1.spreadRatio, o2.spreadRatio);
                } else if (sortField == 10020) {
                    result = compareDouble(o1.imbalance, o2.imbalance);
                } else if (sortField == 10021) {
                    result = compareDouble(o1.avgBuyPrice, o2.avgBuyPrice);
                } else if (sortField == 10012) {
                    result = compareDouble(o1.avgSellPrice, o2.avgSellPrice);
                } else if (sortField == 8) {
                    result = compareDouble(o1.volumeRatio, o2.volumeRatio);
                } else if (sortField == 10013) {
                    // 主字段相等时再比较次字段
                    result = compareLong(o1.commissionDiff, o2.commissionDiff);
                    // The secondary field is consulted only on a tie. For example, commissionDiff
                    // 5 against 5 with secondary 3 against 7 gives -1 in ascending order and 1 in
                    // descending order.
                    if (result == 0) {
                        result = compareLong(o1.commissionDiffSecondary, o2.commissionDiffSecondary);
                    }
                } else if (sortField == 10014) {
                    result = compareLong(o1.commissionRatio, o2.commissionRatio);
                } else if (sortField == 10015) {
                    result = compareLong(o1.bigBuyAmount, o2.bigBuyAmount);
                } else if (sortField == 10016) {
                    result = compareLong(o1.bigSellAmount, o2.bigSellAmount);
                } else if (sortField == 1000) {
                    result = compareLong(o1.turnoverAmount, o2.turnoverAmount);
                } else if (sortField == 10017) {
                    result = compareDouble(o1.fiveDayTurnover, o2.fiveDayTurnover);
                } else if (sortField == 10018) {
                    result = compareDouble(o1.tenDayTurnover, o2.tenDayTurnover);
                } else if (sortField == 10019) {
                    result = compareDouble(o1.twentyDayTurnover, o2.twentyDayTurnover);
                } else if (sortField == 10022) {
                    // A missing flybInfo is compared as 0 here and in the two ranking branches
                    // below. Such items therefore sort alongside entries whose ranking value is 0.
                    result = compareLong(o1.flybInfo == null ? 0 : o1.flybInfo.iDiffOfRanking, o2.flybInfo == null ? 0 : o2.flybInfo.iDiffOfRanking);
                } else if (sortField == 10023) {
                    result = compareLong(o1.flybInfo == null ? 0 : o1.flybInfo.iNextDayRanking, o2.flybInfo == null ? 0 : o2.flybInfo.iNextDayRanking);
                } else if (sortField == 10024) {
                    result = compareLong(o1.flybInfo == null ? 0 : o1.flybInfo.iCurrDayRanking, o2.flybInfo == null ? 0 : o2.flybInfo.iCurrDayRanking);
                }
                // Because result is only -1, 0 or 1, negating it reverses the order exactly. The
                // negation comes after the tie-break, so the secondary field also follows the
                // requested direction.
                if (sortOrder == 1) {
                    return result;
                } else {
                    return -result;
                }
            }
        });
    }
}
