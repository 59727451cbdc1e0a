/*
 * Combines an int nDate at tag 0 with three FMakeMoneyIndexInfo records, SHInfo, SZInfo and
 * SHSZInfo, at tags 1, 2 and 3 of a JCE stream. readFrom reads them back in the same order, and
 * each nested record encodes its own single double.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FMakeMoneyEffect extends JceStruct {

    /**
     * Three separate static templates, one per record field, each telling the decoder which struct
     * to build; all instances share them.
     */
    static FMakeMoneyIndexInfo shInfoCache = new FMakeMoneyIndexInfo();

    static FMakeMoneyIndexInfo szInfoCache = new FMakeMoneyIndexInfo();

    static FMakeMoneyIndexInfo shszInfoCache = new FMakeMoneyIndexInfo();

    public int nDate = 0;

    public FMakeMoneyIndexInfo SHInfo = null;

    public FMakeMoneyIndexInfo SZInfo = null;

    public FMakeMoneyIndexInfo SHSZInfo = null;

    public FMakeMoneyEffect() {
    }

    public FMakeMoneyEffect(int nDate, FMakeMoneyIndexInfo SHInfo, FMakeMoneyIndexInfo SZInfo, FMakeMoneyIndexInfo SHSZInfo) {
        this.nDate = nDate;
        this.SHInfo = SHInfo;
        this.SZInfo = SZInfo;
        this.SHSZInfo = SHSZInfo;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(nDate, 0);
        // Each record is written only when non-null, so any of tags 1 to 3 may be missing and
        // readFrom treats all three as optional.
        if (null != SHInfo) {
            jceOutputStream.write(SHInfo, 1);
        }

        if (null != SZInfo) {
            jceOutputStream.write(SZInfo, 2);
        }

        if (null != SHSZInfo) {
            jceOutputStream.write(SHSZInfo, 3);
        }

        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // nDate is passed as its own default, so an absent tag 0 keeps the current value.
        nDate = jceInputStream.read(nDate, 0, false);
        SHInfo = jceInputStream.read(shInfoCache, 1, false);
        SZInfo = jceInputStream.read(szInfoCache, 2, false);
        SHSZInfo = jceInputStream.read(shszInfoCache, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
