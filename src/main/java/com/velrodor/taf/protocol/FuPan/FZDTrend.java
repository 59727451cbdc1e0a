/*
 * Pairs a series of time points with a series of FZDCurrent snapshots as a JCE struct, with
 * vecTime at tag 0 and vecData at tag 1. The code does not check that both arrays have the same
 * length, so matching vecTime[i] with vecData[i] relies on the producer.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZDTrend extends JceStruct
{
    /**
    * 时间
    */
    public int[] vecTime;
    
    /**
    * 内容
    */
    public FZDCurrent[] vecData;
    
	public FZDTrend()
    {
        vecTime = null;
        vecData = null;
    }
    
	public FZDTrend(int[] vecTime, FZDCurrent[] vecData)
    {
        this.vecTime = vecTime;
        this.vecData = vecData;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        jos.savePrecision(_jce_double_precision_);
        // A null array is skipped rather than written as empty, so a default instance writes
        // nothing.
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
        // The cache arrays passed here are type templates; the decoded arrays replace the fields.
        this.vecTime = jis.read(cache_vecTime, 0, false);
        this.vecData = jis.read(cache_vecData, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
    
    /**
     * Shared one-element templates whose values are never returned as data.
     */
    static int[] cache_vecTime = new int[] { 0 };
    static FZDCurrent[] cache_vecData = new FZDCurrent[] { new FZDCurrent() };

}
