/*
 * Pairs a series of time points with a series of FZTDTCurrent snapshots as a JCE struct, with
 * vecTime at tag 0 and vecData at tag 1. No length check ties the two arrays together, so index
 * pairing depends on whoever fills them.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZTDTTrend extends JceStruct
{
    /**
    * 时间
    */
    public int[] vecTime;
    
    /**
    * 内容
    */
    public FZTDTCurrent[] vecData;
    
	public FZTDTTrend()
    {
        vecTime = null;
        vecData = null;
    }
    
	public FZTDTTrend(int[] vecTime, FZTDTCurrent[] vecData)
    {
        this.vecTime = vecTime;
        this.vecData = vecData;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        jos.savePrecision(_jce_double_precision_);
        // Null arrays are omitted from the stream, so a default instance writes no tags.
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
        // The static cache arrays only supply the element type; the fields get arrays decoded from
        // the stream.
        this.vecTime = jis.read(cache_vecTime, 0, false);
        this.vecData = jis.read(cache_vecData, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
    
    /**
     * One-element templates shared by every instance; they carry no data.
     */
    static int[] cache_vecTime = new int[] { 0 };
    static FZTDTCurrent[] cache_vecData = new FZTDTCurrent[] { new FZTDTCurrent() };

}
