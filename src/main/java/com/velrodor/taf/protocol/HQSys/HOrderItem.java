/*
 * Small record of a long volume and an int status, written under tags 0 and 1. Both are written
 * unconditionally and read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderItem extends JceStruct
{
    static int cache_eStatus;
    public long lVolume;
    public int eStatus;

    public HOrderItem()
    {
        lVolume = 0L;
        eStatus = 0;
    }

    /**
     * Overwrites the zero defaults with the given volume and status.
     */
    public HOrderItem(long lVolume, int eStatus)
    {
        this.lVolume = 0L;
        this.eStatus = 0;
        this.lVolume = lVolume;
        this.eStatus = eStatus;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        jceoutputstream.write(lVolume, 0);
        jceoutputstream.write(eStatus, 1);
        jceoutputstream.resumePrecision();
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        // Each read passes the field's current value as the fallback, so a missing tag keeps what
        // the instance already held rather than resetting it to 0.
        lVolume = jceinputstream.read(lVolume, 0, false);
        eStatus = jceinputstream.read(eStatus, 1, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_eStatus = 0;
    }
}
