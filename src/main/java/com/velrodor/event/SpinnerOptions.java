/*
 * Defines two selection callbacks and two spinner data sources that turn a chosen position into a
 * value and pass it to the callback. The account adapter builds its labels once at construction,
 * from block counts by depth. The sort adapter pairs fixed sort keys with string resources that it
 * resolves each time a label is requested.
 */
package com.velrodor.event;

import android.content.Context;

import com.velrodor.common.block.BlockManager;
import com.velrodor.common.block.BlockNode;
import com.velrodor.common.widget.UPSpinnerView;
import com.velrodor.resources.DrawableIds;
import com.velrodor.resources.InfoStrings;

import java.util.List;

public class SpinnerOptions {

    public static int[] colors = {0xFFFFE5A3, 0xE6FFE5A3, 0xCCFFE5A3, 0xB3FFE5A3, 0x99FFE5A3,
            0x80FFE5A3, 0x66FFE5A3, 0x4DFFE5A3, 0xFFF0F0F0};


    public interface StringSelectionListener {

        void onSelected(String value);
    }

    public interface IntSelectionListener {

        void onSelected(int value);
    }

    /**
     * Four options; values and labels are filled in the same order, so a position indexes both.
     */
    public static class AccountSpinnerAdapter extends UPSpinnerView.SpinnerData {

        private Context context;

        private String[] labels;
        private String[] values;

        private StringSelectionListener callback;

        public AccountSpinnerAdapter(Context context, StringSelectionListener callback) {
            this.context = context;
            this.callback = callback;

            // Fixed values returned by select; getCount uses this array's length.
            this.values = new String[]{
                    "9999900000",
                    "9999900001",
                    "9999900002",
                    "9999900003",
            };
            List<? extends BlockNode> blocks = BlockManager.getAllBlocks(context);
            // Without blocks, the labels carry no counts.
            if (blocks.isEmpty()) {
                labels = new String[]{
                        context.getString(InfoStrings.blockAll),
                        context.getString(InfoStrings.blockLevelOne),
                        context.getString(InfoStrings.blockLevelTwo),
                        context.getString(InfoStrings.blockLevelThree),
                };
            } else {
                int level1 = 0;
                int level2 = 0;
                int level3 = 0;
                // Null nodes and nodes at other depths count toward no level, though blocks.size()
                // still includes them in the first label.
                for (BlockNode node : blocks) {
                    if (node != null) {
                        if (node.depth == 1) {
                            level1++;
                        } else if (node.depth == 2) {
                            level2++;
                        } else if (node.depth == 3) {
                            level3++;
                        }
                    }
                }
                // Example: ten blocks with 3, 5 and 2 at depths 1, 2 and 3 give labels suffixed
                // (10个), (3个), (5个) and (2个).
                labels = new String[]{
                        context.getString(InfoStrings.blockAll) + "(" + blocks.size() + "个)",
                        context.getString(InfoStrings.blockLevelOne) + "(" + level1 + "个)",
                        context.getString(InfoStrings.blockLevelTwo) + "(" + level2 + "个)",
                        context.getString(InfoStrings.blockLevelThree) + "(" + level3 + "个)",
                };
            }
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public String getLabel(int position) {
            return labels[position];
        }

        @Override
        public int getSelected() {
            // Returns a pixel size read from a dimension resource.
            return context.getResources().getDimensionPixelSize(DrawableIds.accountSpinnerWidth);
        }

        @Override
        public void select(int position) {
            // Without a callback a selection does nothing.
            if (callback != null) {
                callback.onSelected(values[position]);
            }
        }
    }

    /**
     * Three sort options, with labels resolved from string resources each time one is requested.
     */
    public static class SortSpinnerAdapter extends UPSpinnerView.SpinnerData<int[]> {

        private Context context;

        private int[] labelIds;
        private int[] sortKeys;

        private IntSelectionListener callback;

        public SortSpinnerAdapter(Context context, IntSelectionListener callback) {
            this.context = context;
            this.callback = callback;
            // Parallel arrays: position 0 pairs key 4 with the percent label, 1 pairs 42 with
            // count, and 2 pairs 79 with average.
            this.sortKeys = new int[]{4, 42, 79};
            this.labelIds = new int[]{InfoStrings.sortByPercent, InfoStrings.sortByCount, InfoStrings.sortByAverage};
        }

        @Override
        public int getCount() {
            return sortKeys.length;
        }

        @Override
        public String getLabel(int position) {
            return context.getString(labelIds[position]);
        }

        @Override
        public int getSelected() {
            return context.getResources().getDimensionPixelSize(DrawableIds.sortSpinnerWidth);
        }

        @Override
        public void select(int position) {
            if (callback != null) {
                // Example: selecting position 1 passes 42 to the callback.
                callback.onSelected(sortKeys[position]);
            }
        }

        @Override
        public int[] getSource() {
            // Returns the internal array itself, so a caller's writes change the keys that select
            // reports.
            return sortKeys;
        }
    }
}
