/*
 * Three-int record keyed by tags 0, 1 and 2. readFrom and writeTo mirror each other tag for tag,
 * and every field is written even when it still holds its 0 default.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBoardInfo extends JceStruct {

    public int lbDays = 0;
    public int ZDTNum = 0;
    public int OneNum = 0;

    public HBoardInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // Reads are optional with the current value as fallback. For example, on a fresh object a
        // stream carrying only tag 1 sets ZDTNum and leaves lbDays and OneNum at 0.
        this.lbDays = jceInputStream.readInt(this.lbDays, 0, false);
        this.ZDTNum = jceInputStream.readInt(this.ZDTNum, 1, false);
        this.OneNum = jceInputStream.readInt(this.OneNum, 2, false);
        _jce_double_precision_ = jceInputStream.readDoublePrecision();

    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        jceOutputStream.writeInt(this.lbDays, 0);
        jceOutputStream.writeInt(this.ZDTNum, 1);
        jceOutputStream.writeInt(this.OneNum, 2);
        jceOutputStream.endWrite();

    }

    public HBoardInfo(int lbDays, int ZDTNum, int OneNum) {
        this.lbDays = lbDays;
        this.ZDTNum = ZDTNum;
        this.OneNum = OneNum;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
