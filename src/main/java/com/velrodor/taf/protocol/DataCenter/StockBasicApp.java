/*
 * Describes a security with four strings, sSecUniCode, sOrgUniCode, sSecCode and sSecShortName, on
 * tags 0 to 3, plus an int iMktTypePar on tag 4, and converts them to and from a JCE stream.
 * writeTo and readFrom walk the tags in the same ascending order, inside the stream's precision
 * save and restore calls.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockBasicApp extends JceStruct
{
    /**
     * Each string field starts as an empty string, so a default-built object writes all five tags.
     */
    public String sSecUniCode="";
    public String sOrgUniCode="";
    public String sSecCode="";
    public String sSecShortName="";
    public int iMktTypePar;
    public StockBasicApp()
    {
        this.sSecUniCode = "";
        this.sOrgUniCode = "";
        this.sSecCode = "";
        this.sSecShortName = "";
        this.iMktTypePar = 0;
    }

    /**
     * Arguments are stored unchanged, so any null string passed here is later left out by writeTo.
     */
    public StockBasicApp(String sSecUniCode,String sOrgUniCode,String sSecCode,String sSecShortName,int iMktTypePar)
    {
        this.sSecUniCode = sSecUniCode;
        this.sOrgUniCode = sOrgUniCode;
        this.sSecCode = sSecCode;
        this.sSecShortName = sSecShortName;
        this.iMktTypePar = iMktTypePar;
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.savePrecision(_jce_double_precision_);
        // Each string is written only when it is non-null; iMktTypePar is a primitive and is
        // written every time, so even an object whose four strings are all null still emits tag 4.
        if(sSecUniCode != null){
            os.write(sSecUniCode, 0);
        }
        if(sOrgUniCode != null){
            os.write(sOrgUniCode, 1);
        }
        if(sSecCode != null){
            os.write(sSecCode, 2);
        }
        if(sSecShortName != null){
            os.write(sSecShortName, 3);
        }
        os.write(iMktTypePar, 4);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is)
    {
        // The readString calls on tags 0 to 3 replace the fields' current values with what the
        // stream returns for each tag.
        is.saveResetPrecision();
        this.sSecUniCode  = is.readString(0, false);
        this.sOrgUniCode  = is.readString(1, false);
        this.sSecCode  = is.readString(2, false);
        this.sSecShortName  = is.readString(3, false);
        this.iMktTypePar  = is.read(this.iMktTypePar, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }
}
