/*
 * Holds one snapshot of four stock counts (limit-up, limit-down, one-board, and the count of
 * stocks that failed to stay limit-up) as a JCE struct whose four int fields map to tags 0 to 3 in
 * both writeTo and readFrom.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZTDTCurrent extends JceStruct
{
    /**
    * 涨停家数
    */
    public int iZTNum;
    
    /**
    * 昨日涨停个股今日未涨停个股家数  即昨日涨停昨日非一板今日未涨停的（这里包含今日弱转跌停的个股）
    */
    public int iNoOneBNum;
    
    /**
    * 跌停家数
    */
    public int iDTNum;
    
    /**
    * 一板个股数
    */
    public int iOneBoardNum;
    
	public FZTDTCurrent()
    {
        iZTNum = 0;
        iNoOneBNum = 0;
        iDTNum = 0;
        iOneBoardNum = 0;
    }
    
	/**
	 * Argument order matches tag order, and all four are ints, so swapping two arguments compiles
	 * but stores the counts under the wrong tags.
	 */
	public FZTDTCurrent(int iZTNum, int iNoOneBNum, int iDTNum, int iOneBoardNum)
    {
        this.iZTNum = iZTNum;
        this.iNoOneBNum = iNoOneBNum;
        this.iDTNum = iDTNum;
        this.iOneBoardNum = iOneBoardNum;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        // The precision bracket is kept for consistency with the package even though no double is
        // written here.
        jos.savePrecision(_jce_double_precision_);
        jos.write(iZTNum, 0);
        jos.write(iNoOneBNum, 1);
        jos.write(iDTNum, 2);
        jos.write(iOneBoardNum, 3);
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // The field's current value is the fallback, so a missing tag leaves the count unchanged,
        // such as zero after the default constructor.
        this.iZTNum = jis.read(iZTNum, 0, false);
        this.iNoOneBNum = jis.read(iNoOneBNum, 1, false);
        this.iDTNum = jis.read(iDTNum, 2, false);
        this.iOneBoardNum = jis.read(iOneBoardNum, 3, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
