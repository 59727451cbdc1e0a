/*
 * Holds one entry of a change record: a change time, three long share counts and a double total
 * under tags 1 to 5. Every field is primitive, so writeTo emits all five tags without null checks
 * and readFrom reads them back in the same order. HLTGChg holds these entries in an array.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HLTGChgData
        extends JceStruct {
    /**
     *  < 变动时间
     */
    public long lChgTime = 0L;

    /**
     *  < A股
     */
    public long lAFloatShare = 0L;

    /**
     *  < B股
     */
    public long lBFloatShare = 0L;

    /**
     *  < H股
     */
    public long lHFloatShare = 0L;

    /**
     *  < 总股本
     */
    public double dZGB = 0.0;

    public HLTGChgData() {
    }

    /**
     * Takes the three share counts in the order A, B, H, which matches tags 2, 3 and 4 in writeTo
     * and readFrom.
     */
    public HLTGChgData(long lChgTime, long lAFloatShare, long lBFloatShare, long lHFloatShare, double dZGB) {
        this.lChgTime = lChgTime;
        this.lAFloatShare = lAFloatShare;
        this.lBFloatShare = lBFloatShare;
        this.lHFloatShare = lHFloatShare;
        this.dZGB = dZGB;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Numbering starts at tag 1, as it does in HLTGChg. A new field needs tag 6 or higher,
        // added to both methods.
        _os.write(lChgTime, 1);
        _os.write(lAFloatShare, 2);
        _os.write(lBFloatShare, 3);
        _os.write(lHFloatShare, 4);
        // dZGB is the only double in the struct, so it is the only value the saved double
        // precision can apply to here.
        _os.write(dZGB, 5);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each read passes the field's current long or double value, which selects the overload
        // that matches the type written under that tag.
        lChgTime = _is.read(lChgTime, 1, false);
        lAFloatShare = _is.read(lAFloatShare, 2, false);
        lBFloatShare = _is.read(lBFloatShare, 3, false);
        lHFloatShare = _is.read(lHFloatShare, 4, false);
        dZGB = _is.read(dZGB, 5, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
