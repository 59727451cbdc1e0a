/*
 * Carries an array of HRelateTCData at tag 0, followed by eleven numeric values at tags 1 to 11:
 * ten ints and one double. Fields are declared alphabetically but encoded in constructor order, so
 * a field's tag must be looked up in readFrom or writeTo, not taken from where it is declared.
 * writeTo skips only the array when null. Every numeric field is always written, even when zero.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQtExtend2 extends JceStruct {
    public int aucLybBsRank = 0;
    public int aucLybCurRank = 0;
    public int aucLybNextRank = 0;
    public int aucLybPreBsRank = 0;
    public int aucLybPreRank = 0;
    public int aucZtCount = 0;
    public int aucZtCountExcluST = 0;
    public int lybPreBsRank = 0;
    public int lybPreRank = 0;
    public double riseRatioExcluST = 0.0d;
    /**
     * Static prototype declared among the instance fields. It is shared by every instance and used
     * only to tell readArray that tag 0 holds HRelateTCData.
     */
    static HRelateTCData[] cache_vRelateTC;
    public int ztCountExcluST = 0;
    public HRelateTCData[] vRelateTC = null;

    static {
        HRelateTCData relateTCData = new HRelateTCData();
        cache_vRelateTC = new HRelateTCData[]{relateTCData};
    }

    public HQtExtend2() {
    }

    /**
     * The twelve arguments map to tags 0 to 11 in order. Swapping two int arguments still
     * compiles. For example, exchanging lybPreBsRank and lybPreRank would send each value under
     * the other's tag, 8 or 9.
     */
    public HQtExtend2(HRelateTCData[] vRelateTC, int aucZtCount, int aucLybBsRank, int aucLybCurRank, int aucLybNextRank, int ztCountExcluST, double riseRatioExcluST, int aucZtCountExcluST, int lybPreBsRank, int lybPreRank, int aucLybPreBsRank, int aucLybPreRank) {
        this.vRelateTC = vRelateTC;
        this.aucZtCount = aucZtCount;
        this.aucLybBsRank = aucLybBsRank;
        this.aucLybCurRank = aucLybCurRank;
        this.aucLybNextRank = aucLybNextRank;
        this.ztCountExcluST = ztCountExcluST;
        this.riseRatioExcluST = riseRatioExcluST;
        this.aucZtCountExcluST = aucZtCountExcluST;
        this.lybPreBsRank = lybPreBsRank;
        this.lybPreRank = lybPreRank;
        this.aucLybPreBsRank = aucLybPreBsRank;
        this.aucLybPreRank = aucLybPreRank;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        // Each numeric read is given the field's current value along with its tag. The tags here
        // must stay identical to writeTo, 0 through 11 in the same order.
        this.vRelateTC = input.readArray(cache_vRelateTC, 0, false);
        this.aucZtCount = input.readInt(this.aucZtCount, 1, false);
        this.aucLybBsRank = input.readInt(this.aucLybBsRank, 2, false);
        this.aucLybCurRank = input.readInt(this.aucLybCurRank, 3, false);
        this.aucLybNextRank = input.readInt(this.aucLybNextRank, 4, false);
        this.ztCountExcluST = input.readInt(this.ztCountExcluST, 5, false);
        // Tag 6 is the only double among the numeric tags. Its type must match on the writing and
        // reading side.
        this.riseRatioExcluST = input.readDouble(this.riseRatioExcluST, 6, false);
        this.aucZtCountExcluST = input.readInt(this.aucZtCountExcluST, 7, false);
        this.lybPreBsRank = input.readInt(this.lybPreBsRank, 8, false);
        this.lybPreRank = input.readInt(this.lybPreRank, 9, false);
        this.aucLybPreBsRank = input.readInt(this.aucLybPreBsRank, 10, false);
        this.aucLybPreRank = input.readInt(this.aucLybPreRank, 11, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        HRelateTCData[] vRelateTC = this.vRelateTC;
        // A null array skips tag 0, but tags 1 to 11 follow regardless, so a default instance
        // writes eleven zero values.
        if (vRelateTC != null) {
            output.writeArray(vRelateTC, 0);
        }
        output.writeInt(this.aucZtCount, 1);
        output.writeInt(this.aucLybBsRank, 2);
        output.writeInt(this.aucLybCurRank, 3);
        output.writeInt(this.aucLybNextRank, 4);
        output.writeInt(this.ztCountExcluST, 5);
        output.writeDouble(this.riseRatioExcluST, 6);
        output.writeInt(this.aucZtCountExcluST, 7);
        output.writeInt(this.lybPreBsRank, 8);
        output.writeInt(this.lybPreRank, 9);
        output.writeInt(this.aucLybPreBsRank, 10);
        output.writeInt(this.aucLybPreRank, 11);
        output.endWrite();
    }
}
