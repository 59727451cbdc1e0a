/*
 * Carries the parameters of a cycle query: a block id string, paging and sort ints, a flag and an
 * optional HHeaderInfo header, mapped to JCE tags 0 through 9. readFrom and writeTo walk the
 * fields in the same tag order. Primitives are always written, while sBlockId and stHeader are
 * written only when non-null. The header prototype is created in the static block at the end of
 * the class, which runs at class initialization, before any readFrom can use it.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HTSCycleReq extends JceStruct {

    static int cache_eColumn;
    static int cache_eSort;

    public String sBlockId = "";
    public int eColumn = 0;
    /**
     * Defaults matter on decode: each readInt gets the field's current value as its fallback. A
     * fresh request that lacks tag 2 or tag 5 therefore keeps eSort at 2 and iCount at 30.
     */
    public int eSort = 2;
    public int lDate = 0;
    public int iSize = 0;
    public int iCount = 30;
    public boolean bRemoveTS = false;
    public HHeaderInfo stHeader = null;
    public int iReqType = 0;
    public int iStart = 0;

    public HTSCycleReq() { }

    public HTSCycleReq(String sBlockId, int eColumn, int eSort, int lDate, int iSize, int iCount, boolean bRemoveTS, HHeaderInfo stHeader, int iReqType, int iStart) {
        this.sBlockId = sBlockId;
        this.eColumn = eColumn;
        this.eSort = eSort;
        this.lDate = lDate;
        this.iSize = iSize;
        this.iCount = iCount;
        this.bRemoveTS = bRemoveTS;
        this.stHeader = stHeader;
        this.iReqType = iReqType;
        this.iStart = iStart;
    }

    @Override
    public void display(StringBuilder display, int level) { }

    static HHeaderInfo cache_stHeader;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        sBlockId = jceInputStream.readString(0, false);
        eColumn = jceInputStream.readInt(eColumn, 1, false);
        eSort = jceInputStream.readInt(eSort, 2, false);
        lDate = jceInputStream.readInt(lDate, 3, false);
        iSize = jceInputStream.readInt(iSize, 4, false);
        iCount = jceInputStream.readInt(iCount, 5, false);
        bRemoveTS = jceInputStream.readBoolean(bRemoveTS, 6, false);
        // cache_stHeader is only a type prototype that tells readStruct to build an HHeaderInfo
        // for tag 7.
        stHeader = jceInputStream.readStruct(cache_stHeader, 7, false);
        iReqType = jceInputStream.readInt(iReqType, 8, false);
        iStart = jceInputStream.readInt(iStart, 9, false);
        _jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(_jce_double_precision_);
        // A null sBlockId leaves tag 0 out entirely instead of writing an empty string.
        if (null != sBlockId) {
            jceOutputStream.writeString(sBlockId, 0);
        }
        jceOutputStream.writeInt(eColumn, 1);
        jceOutputStream.writeInt(eSort, 2);
        jceOutputStream.writeInt(lDate, 3);
        jceOutputStream.writeInt(iSize, 4);
        jceOutputStream.writeInt(iCount, 5);
        jceOutputStream.writeBoolean(bRemoveTS, 6);
        if (null != stHeader) {
            jceOutputStream.writeStruct(stHeader, 7);
        }
        jceOutputStream.writeInt(iReqType, 8);
        jceOutputStream.writeInt(iStart, 9);
        jceOutputStream.endWrite();
    }

    static {
        // Runs at class initialization even though it sits after readFrom, so the prototype is set
        // before any decode.
        cache_stHeader = new HHeaderInfo();
    }
}
