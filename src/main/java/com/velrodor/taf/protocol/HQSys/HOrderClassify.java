/*
 * Record that pairs a short number, code and name strings, two ints and a nested HOrderUnit,
 * serialized under tags 1 to 6; tag 0 is not used. writeTo drops null strings and a null
 * stOrderUnit. readFrom reads every tag as optional and uses cache_stOrderUnit as the struct
 * prototype for tag 6.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOrderClassify extends JceStruct
{
    /**
     * Single shared HOrderUnit built in the static block. readFrom passes it to read for tag 6 in
     * place of the instance's own field.
     */
    static HOrderUnit cache_stOrderUnit;
    public short shtSetcode;
    public String sCode;
    public String sName;
    public int iOrderTime;
    public int iShtType;
    public HOrderUnit stOrderUnit;

    public HOrderClassify()
    {
        shtSetcode = 0;
        sCode = "";
        sName = "";
        iOrderTime = 0;
        iShtType = 0;
        stOrderUnit = null;
    }

    /**
     * Stores each argument after the default assignments; stOrderUnit is held by reference to the
     * caller's object.
     */
    public HOrderClassify(short shtSetcode, String sCode, String sName, int iOrderTime, int iShtType, HOrderUnit stOrderUnit)
    {
        this.shtSetcode = 0;
        this.sCode = "";
        this.sName = "";
        this.iOrderTime = 0;
        this.iShtType = 0;
        this.stOrderUnit = null;
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.iOrderTime = iOrderTime;
        this.iShtType = iShtType;
        this.stOrderUnit = stOrderUnit;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.savePrecision(_jce_double_precision_);
        jceoutputstream.write(shtSetcode, 1);
        if(sCode != null)
            jceoutputstream.write(sCode, 2);
        if(sName != null)
            jceoutputstream.write(sName, 3);
        jceoutputstream.write(iOrderTime, 4);
        jceoutputstream.write(iShtType, 5);
        if(stOrderUnit != null)
            jceoutputstream.write(stOrderUnit, 6);
        jceoutputstream.resumePrecision();
    }

    /**
     * Tag numbers here must match writeTo exactly; shtSetcode starts at tag 1 in both methods.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        jceinputstream.saveResetPrecision();
        shtSetcode = jceinputstream.read(shtSetcode, 1, false);
        sCode = jceinputstream.readString(2, false);
        sName = jceinputstream.readString(3, false);
        iOrderTime = jceinputstream.read(iOrderTime, 4, false);
        iShtType = jceinputstream.read(iShtType, 5, false);
        stOrderUnit = jceinputstream.read(cache_stOrderUnit, 6, false);
        _jce_double_precision_ = jceinputstream.readResumePrecision();
    }

    public void display(StringBuilder stringbuilder, int i)
    {
    }

    static 
    {
        cache_stOrderUnit = new HOrderUnit();
    }
}
