/*
 * Keeps only nodes with positive weight, sorted largest first, with one MarketTreeSubView child
 * per node in the same order, so child i shows mNodes.get(i). onLayout splits the view
 * recursively, giving each group an area in proportion to its total weight. A click listener set
 * before or after setData reaches every child.
 */
package com.velrodor.market.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 资金分布树图：每个节点一块，面积与 weight 成正比，大块在前
 */
public class MarketTreeChartView extends ViewGroup {

    /**
     * Parallel to the children: layoutRange uses one index for both lists.
     */
    private final List<MarketTreeNode> mNodes = new ArrayList<>();
    private MarketTreeSubView.OnItemClickListener mListener;

    public MarketTreeChartView(Context context) {
        this(context, null);
    }

    public MarketTreeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored so that children created by later setData calls get it too.
     */
    public void setOnItemClick(MarketTreeSubView.OnItemClickListener listener) {
        mListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((MarketTreeSubView) getChildAt(i)).setOnItemClickListener(listener);
        }
    }

    public void setData(List<MarketTreeNode> nodes) {
        mNodes.clear();
        removeAllViews();
        if (nodes != null) {
            for (MarketTreeNode node : nodes) {
                // A block without weight would have no area.
                if (node != null && node.weight > 0) {
                    mNodes.add(node);
                }
            }
        }
        // Sorts from heaviest to lightest; Collections.sort is stable, so nodes with equal weight
        // keep their input order.
        Collections.sort(mNodes, new Comparator<MarketTreeNode>() {
            @Override
            public int compare(MarketTreeNode o1, MarketTreeNode o2) {
                return Double.compare(o2.weight, o1.weight);
            }
        });
        for (MarketTreeNode node : mNodes) {
            MarketTreeSubView subView = new MarketTreeSubView(getContext(), node);
            subView.setOnItemClickListener(mListener);
            addView(subView);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child coordinates are relative to this view, from (0,0) to (width,height).
        layoutRange(0, getChildCount(), 0, 0, r - l, b - t);
    }

    /**
     * Splits the children [from, to) in two groups of about equal weight and gives each a part of
     * the rectangle in proportion, cutting across its longer side.
     */
    private void layoutRange(int from, int to, int left, int top, int right, int bottom) {
        if (from >= to) {
            return;
        }
        if (to - from == 1) {
            getChildAt(from).layout(left, top, right, bottom);
            return;
        }
        double total = weightOf(from, to);
        double half = 0;
        int mid = from;
        // Greedy split: take leading children while their sum stays within half the total, always
        // leaving at least one for the second group. With weights 5,3,2 (total 10), 5 is taken;
        // adding 3 would give 8, which is over 5. So the groups are [5] and [3,2], with ratio 0.5.
        while (mid < to - 1 && half + mNodes.get(mid).weight <= total / 2) {
            half += mNodes.get(mid).weight;
            mid++;
        }
        // When the first child alone is more than half (weights 6,3,1), the loop takes nothing.
        // Forcing it into the first group (ratio 0.6) keeps both groups non-empty, so the
        // recursion ends.
        if (mid == from) {
            half = mNodes.get(from).weight;
            mid = from + 1;
        }
        double ratio = total > 0 ? half / total : 0.5;
        // Cutting across the longer side keeps blocks nearer square; when width equals height, the
        // cut is vertical.
        if (right - left >= bottom - top) {
            // Both halves share the rounded split line, so neighbouring blocks meet with no gap or
            // overlap.
            int split = left + (int) Math.round((right - left) * ratio);
            layoutRange(from, mid, left, top, split, bottom);
            layoutRange(mid, to, split, top, right, bottom);
        } else {
            int split = top + (int) Math.round((bottom - top) * ratio);
            layoutRange(from, mid, left, top, right, split);
            layoutRange(mid, to, left, split, right, bottom);
        }
    }

    private double weightOf(int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += mNodes.get(i).weight;
        }
        return sum;
    }
}
