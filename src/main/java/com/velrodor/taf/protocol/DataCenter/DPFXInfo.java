/*
 * Carries three text fields as a tagged JCE struct. writeTo emits each non-null string under tags
 * 0, 1 and 2, and readFrom reads them back under the same tags, so the two methods must keep their
 * tag numbers in step.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DPFXInfo extends JceStruct
{

    public String sVane = "";
    public String sUpprob = "";
    public String sAdvise = "";

    public DPFXInfo()
    {
    }

    public DPFXInfo(String sVane, String sUpprob, String sAdvise)
    {
        this.sVane = sVane;
        this.sUpprob = sUpprob;
        this.sAdvise = sAdvise;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream)
    {
        // The precision save here is undone by resumePrecision at the end, so the stream's double
        // precision setting is the same after this struct is written as before.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if (null != sVane)
        {
            jceOutputStream.write(sVane, 0);
        }
        if (null != sUpprob)
        {
            jceOutputStream.write(sUpprob, 1);
        }
        if (null != sAdvise)
        {
            jceOutputStream.write(sAdvise, 2);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream)
    {
    	jceInputStream.saveResetPrecision();
        // Each string is read with the required flag set to false, in the same tag order that
        // writeTo uses.
        sVane = jceInputStream.readString(0, false);
        sUpprob = jceInputStream.readString(1, false);
        sAdvise = jceInputStream.readString(2, false);
        _jce_double_precision_  = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

}
