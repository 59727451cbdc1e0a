/*
 * One tree-map block; the chart view uses weight to filter, order and size blocks.
 */
package com.velrodor.market.tree;

/**
 * 资金分布树图的一个节点：一只股票，面积按 weight，颜色按 value 的正负
 */
public class MarketTreeNode {
    public String name;
    public int setCode;
    public String code;
    public double value;
    public double weight;
    public double changeRatio;
    public double changeValue;
    public double nowPrice;
}
