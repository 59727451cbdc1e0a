/*
 * Sorts lists in place with Collections.sort, which is stable, so elements that compare equal keep
 * their input order. The chip sort orders each group's periods before ordering the groups and
 * returns the list it was given; the DDE sort reads one column through value and negates the
 * result for the largest first.
 */
package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.model.ChipStockGroup;
import com.velrodor.market.dataset.model.DdeRankData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders chip groups and DDE rows.
 */
public final class ChipGroupSorter {

    private ChipGroupSorter() {
    }

    /**
     * Groups by type, then code; the periods of each group from the shortest.
     */
    public static List<ChipStockGroup> sort(List<ChipStockGroup> groups) {
        // groups must be non-null; a group whose periodGroups is null keeps it as it is and still
        // takes part in the group sort below.
        for (ChipStockGroup group : groups) {
            if (group.periodGroups != null) {
                Collections.sort(group.periodGroups, new Comparator<ChipStockGroup.ChipPeriodGroup>() {
                    @Override
                    public int compare(ChipStockGroup.ChipPeriodGroup a, ChipStockGroup.ChipPeriodGroup b) {
                        return Integer.compare(a.period, b.period);
                    }
                });
            }
        }
        Collections.sort(groups, new Comparator<ChipStockGroup>() {
            @Override
            public int compare(ChipStockGroup a, ChipStockGroup b) {
                int c = Integer.compare(a.groupType, b.groupType);
                // String.valueOf turns a null groupCode into the text "null", so such a group
                // sorts among the codes as that word instead of failing; two groups of type 2 with
                // codes "B" and "A" come out A, B.
                return c != 0 ? c : String.valueOf(a.groupCode).compareTo(String.valueOf(b.groupCode));
            }
        });
        return groups;
    }

    /**
     * Sorts DDE rows by a column (1 DDX, 2 DDY, 3 DDZ, 4 DDF, 5 change ratio, 6 price, 7 turnover
     * rate); order 1 sorts from the largest, any other from the smallest.
     */
    public static void sort(List<DdeRankData> list, final int column, final int order) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<DdeRankData>() {
            @Override
            public int compare(DdeRankData a, DdeRankData b) {
                int c = Double.compare(value(a, column), value(b, column));
                // Negating c flips only the direction: for ddx values 1.5 and -0.3, order 1 puts
                // 1.5 first and order 0 puts -0.3 first.
                return order == 1 ? -c : c;
            }
        });
    }

    private static double value(DdeRankData data, int column) {
        switch (column) {
            case 1:
                return data.ddx;
            case 2:
                return data.ddy;
            case 3:
                return data.ddz;
            case 4:
                return data.ddf;
            case 5:
                return data.changeRatio;
            case 6:
                return data.nowPrice;
            case 7:
                return data.turnoverRate;
            default:
                // An unknown column makes every row compare equal, so the stable sort leaves the
                // list in its input order.
                return 0;
        }
    }
}
