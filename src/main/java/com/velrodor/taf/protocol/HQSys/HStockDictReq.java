/*
 * Builds a dictionary request from an optional header under tag 0 and an array of shorts under tag
 * 2, with tag 1 unused. readFrom requires the array and accepts a missing header.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockDictReq extends JceStruct
{
    public HeaderInfo stHeader = null;
    public short[] vSetcode = null;

    public HStockDictReq()
    {
    }

    public HStockDictReq(HeaderInfo stHeader, short[] vSetcode)
    {
        this.stHeader = stHeader;
        this.vSetcode = vSetcode;
    }

    // templates the input stream uses to read the nested values
    static HeaderInfo defaultHeader = new HeaderInfo();
    /**
     * The one-element short array tells the stream to decode tag 2 as an array of shorts.
     */
    static short[] defaultSetcodes = new short[]{(short) 0};

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(this._jce_double_precision_);
        if (this.stHeader != null)
            os.write(this.stHeader, 0);
        os.write(this.vSetcode, 2);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        is.saveResetPrecision();
        this.stHeader = is.read(defaultHeader, 0, false);
        // Because tag 2 is required, a message without it makes decoding report an error rather
        // than leaving vSetcode null.
        this.vSetcode = is.read(defaultSetcodes, 2, true);
        this._jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level)
    {
    }

}
