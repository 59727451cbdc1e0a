/*
 * Holds one snapshot of three market counts and a ratio as a JCE struct that can be written to and
 * read back from a tagged binary stream, with writeTo and readFrom using the same tags, 0 to 2,
 * for each field.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZDCurrent extends JceStruct
{
    /**
    * 涨停数
    */
    public int iUpNum;
    
    /**
    * 跌停数
    */
    public int iDownNum;
    
    /**
    * 封板率
    */
    public double dRatio;
    
	public FZDCurrent()
    {
        iUpNum = 0;
        iDownNum = 0;
        dRatio = 0;
    }
    
	public FZDCurrent(int iUpNum, int iDownNum, double dRatio)
    {
        this.iUpNum = iUpNum;
        this.iDownNum = iDownNum;
        this.dRatio = dRatio;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        // Saving the struct's own double precision before the writes and resuming it after keeps
        // that setting in force only while this struct's fields, including dRatio, are written.
        jos.savePrecision(_jce_double_precision_);
        jos.write(iUpNum, 0);
        jos.write(iDownNum, 1);
        jos.write(dRatio, 2);
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // Each field's current value is passed in as the fallback with required set to false, so a
        // stream missing a tag leaves that field as it was, such as zero on a fresh instance.
        this.iUpNum = jis.read(iUpNum, 0, false);
        this.iDownNum = jis.read(iDownNum, 1, false);
        this.dRatio = jis.read(dRatio, 2, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
