/*
 * Pairs a series of time points with a series of FZDFenBuCurrent band counts as a JCE struct, with
 * vecTime at tag 0 and vecData at tag 1. Nothing here checks that the two arrays have the same
 * length, so code that pairs vecTime[i] with vecData[i] depends on the producer.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZDFenBuTrend extends JceStruct
{
    /**
    * 时间
    */
    public int[] vecTime;
    
    /**
    * 内容
    */
    public FZDFenBuCurrent[] vecData;
    
	public FZDFenBuTrend()
    {
        vecTime = null;
        vecData = null;
    }
    
	public FZDFenBuTrend(int[] vecTime, FZDFenBuCurrent[] vecData)
    {
        this.vecTime = vecTime;
        this.vecData = vecData;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        jos.savePrecision(_jce_double_precision_);
        // A null array is left out of the stream, so the default constructor yields an instance
        // that writes no fields at all.
        if (null != vecTime) {
            jos.write(vecTime, 0);
		}
        if (null != vecData) {
            jos.write(vecData, 1);
		}
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // The static cache arrays only tell the reader which element type to build; the fields
        // receive arrays decoded from the stream.
        this.vecTime = jis.read(cache_vecTime, 0, false);
        this.vecData = jis.read(cache_vecData, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
    
    /**
     * One-element templates shared by all instances; their contents are not data.
     */
    static int[] cache_vecTime = new int[] { 0 };
    static FZDFenBuCurrent[] cache_vecData = new FZDFenBuCurrent[] { new FZDFenBuCurrent() };

}
