/*
 * Twelve doubles describe money flow: main and retail net inflow, each with its ratio, and four
 * order-size bands, each with an inflow and a ratio. They are encoded as tags 1 through 12, with
 * inflows on odd tags and ratios on even tags. All twelve are written every time and read as
 * optional, with each field's current value passed as its default. HMFlowRank embeds nine of
 * these, one per time window, and each nested write saves and restores the precision around its
 * own fields.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资金流向
 */
public final class HMFlowTrend extends JceStruct {

    /**
     * 主力净流入
     */
    public double fMainMoneyInflow = 0.0d;

    /**
     * 主力占比(%)
     */
    public double fMainMoneyRatio = 0.0d;

    /**
     * 散户净流入
     */
    public double fRetailMoneyInflow = 0.0d;

    /**
     * 散户占比(%)
     */
    public double fRetailMoneyRatio = 0.0d;

    /**
     * 超大单净流入
     */
    public double fSuperLargeInflow = 0.0d;

    /**
     * 超大单占比
     */
    public double fSuperLargeRatio = 0.0d;

    /**
     * 大单净流入
     */
    public double fLargeInflow = 0.0d;

    /**
     * 大单占比
     */
    public double fLargeRatio = 0.0d;

    /**
     * 中单净流入
     */
    public double fMiddleInflow = 0.0d;

    /**
     * 中单占比
     */
    public double fMiddleRatio = 0.0d;

    /**
     * 小单净流入
     */
    public double fSmallInflow = 0.0d;

    /**
     * 小单占比
     */
    public double fSmallRatio = 0.0d;

    public HMFlowTrend() {
    }

    /**
     * Parameters follow the tag order 1 to 12. Since all are doubles, swapping an inflow and its
     * ratio compiles and silently stores the wrong values.
     */
    public HMFlowTrend(double fMainMoneyInflow, double fMainMoneyRatio, double fRetailMoneyInflow, double fRetailMoneyRatio, double fSuperLargeInflow, double fSuperLargeRatio, double fLargeInflow, double fLargeRatio, double fMiddleInflow, double fMiddleRatio, double fSmallInflow, double fSmallRatio) {
        this.fMainMoneyInflow = fMainMoneyInflow;
        this.fMainMoneyRatio = fMainMoneyRatio;
        this.fRetailMoneyInflow = fRetailMoneyInflow;
        this.fRetailMoneyRatio = fRetailMoneyRatio;
        this.fSuperLargeInflow = fSuperLargeInflow;
        this.fSuperLargeRatio = fSuperLargeRatio;
        this.fLargeInflow = fLargeInflow;
        this.fLargeRatio = fLargeRatio;
        this.fMiddleInflow = fMiddleInflow;
        this.fMiddleRatio = fMiddleRatio;
        this.fSmallInflow = fSmallInflow;
        this.fSmallRatio = fSmallRatio;
    }

    @Override
    public void writeTo(JceOutputStream jce) {
        // No null checks are needed because every field is a primitive, so all twelve tags are
        // always emitted.
        jce.savePrecision(_jce_double_precision_);
        // Tag pairs go inflow then ratio: 1 and 2 for main, 3 and 4 for retail, 5 to 12 for
        // super-large, large, middle and small.
        jce.write(fMainMoneyInflow, 1);

        jce.write(fMainMoneyRatio, 2);

        jce.write(fRetailMoneyInflow, 3);

        jce.write(fRetailMoneyRatio, 4);

        jce.write(fSuperLargeInflow, 5);

        jce.write(fSuperLargeRatio, 6);

        jce.write(fLargeInflow, 7);

        jce.write(fLargeRatio, 8);

        jce.write(fMiddleInflow, 9);

        jce.write(fMiddleRatio, 10);

        jce.write(fSmallInflow, 11);

        jce.write(fSmallRatio, 12);

        // Must come after the last write so the enclosing struct, such as HMFlowRank, gets its own
        // precision setting back.
        jce.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jce) {
        /** 重置默认精度开关*/
        jce.saveResetPrecision();

        // Reads keep the ascending tag order of writeTo. A fresh instance reading a stream without
        // some tag keeps 0.0 for that field.
        fMainMoneyInflow = jce.read(fMainMoneyInflow, 1, false);

        fMainMoneyRatio = jce.read(fMainMoneyRatio, 2, false);

        fRetailMoneyInflow = jce.read(fRetailMoneyInflow, 3, false);

        fRetailMoneyRatio = jce.read(fRetailMoneyRatio, 4, false);

        fSuperLargeInflow = jce.read(fSuperLargeInflow, 5, false);

        fSuperLargeRatio = jce.read(fSuperLargeRatio, 6, false);

        fLargeInflow = jce.read(fLargeInflow, 7, false);

        fLargeRatio = jce.read(fLargeRatio, 8, false);

        fMiddleInflow = jce.read(fMiddleInflow, 9, false);

        fMiddleRatio = jce.read(fMiddleRatio, 10, false);

        fSmallInflow = jce.read(fSmallInflow, 11, false);

        // Tag 12 is the last field; any addition needs tag 13 or higher in both methods.
        fSmallRatio = jce.read(fSmallRatio, 12, false);

        /** 恢复默认精度开关*/
        _jce_double_precision_ = jce.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
