/*
 * One minute-of-day HSGT point; each setter parses, negates and scales by 1e8, e.g. "1.5" gives
 * -150000000.0, and a parse failure keeps the prior value.
 */
package com.velrodor.market.grail.data;

/**
 * (沪/深)港通数据实体类, -Double.MAX_VALUE 表示无数据
 */
public class HsgtFlowData {
    public int time;
    public double hgtFlow = -Double.MAX_VALUE;
    public double sgtFlow = -Double.MAX_VALUE;

    public void setHGTFlow(String hgtFlowStr) {
        try {
            this.hgtFlow = -Double.parseDouble(hgtFlowStr) * 100000000;
        } catch (Exception e) {
        }
    }

    public void setSGTFlow(String sgtFlowStr) {
        try {
            this.sgtFlow = -Double.parseDouble(sgtFlowStr) * 100000000;
        } catch (Exception e) {
        }
    }
}
