/*
 * Request combining a header, an int date and an array of HPoolData at tags 0 to 2. Both reference
 * fields are optional on the wire: writeTo skips them when null, and readFrom decodes them against
 * static prototypes built once for all instances.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HPoolStatReq extends JceStruct {
    static HHeaderInfo cache_stHeader;
    static HPoolData[] cache_vPool;
    public int iDate = 0;
    public HHeaderInfo stHeader = null;
    public HPoolData[] vPool = null;

    static {
        HHeaderInfo headerInfo = new HHeaderInfo();
        cache_stHeader = headerInfo;
        HPoolData poolData = new HPoolData();
        // A one-element array of a fresh HPoolData gives readArray the element type for tag 2.
        cache_vPool = new HPoolData[]{poolData};
    }

    public HPoolStatReq() {
    }

    public HPoolStatReq(HHeaderInfo stHeader, int iDate, HPoolData[] vPool) {
        this.stHeader = stHeader;
        this.iDate = iDate;
        this.vPool = vPool;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.stHeader = input.readStruct(cache_stHeader, 0, false);
        this.iDate = input.readInt(this.iDate, 1, false);
        // vPool receives what readArray returns for tag 2, decoded as HPoolData elements against
        // cache_vPool.
        this.vPool = input.readArray(cache_vPool, 2, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        HHeaderInfo stHeader = this.stHeader;
        if (stHeader != null) {
            output.writeStruct(stHeader, 0);
        }
        output.writeInt(this.iDate, 1);
        HPoolData[] vPool = this.vPool;
        if (vPool != null) {
            // An empty array is still written under tag 2; only null suppresses it.
            output.writeArray(vPool, 2);
        }
        output.endWrite();
    }
}
