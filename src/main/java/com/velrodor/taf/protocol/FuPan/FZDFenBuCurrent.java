/*
 * Counts stocks per price-change band at one moment, from limit-up through the percentage bands
 * down to limit-down, as a JCE struct. writeTo and readFrom map the fourteen int fields to tags 0
 * to 13 in declaration order. Both methods must keep the same tag for each field, or the counts
 * written by one side land in the wrong field on the other.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZDFenBuCurrent extends JceStruct
{
    /**
     * Written at tag 0, ahead of the limit-up count at tag 2; this struct does not state its
     * range.
     */
    public int iZPer5Num;
    
    public int iDPer5Num;
    
    /**
    * 涨停个股数量
    */
    public int iZTNum;
    
    /**
     * Written at tag 3, between the limit-up count and the [6,8)% band.
     */
    public int iZPer8Num;
    
    /**
    * [6,8)%涨幅个股数量
    */
    public int iZPer6Num;
    
    /**
    * [4,6)%涨幅个股数量
    */
    public int iZPer4Num;
    
    /**
    * [2,4)%涨幅个股数量
    */
    public int iZPer2Num;
    
    /**
    * [0,2)%涨幅个股数量
    */
    public int iZPer0Num;
    
    /**
    * [-2,0)%涨幅个股数量
    */
    public int iDPer0Num;
    
    /**
    * [-4,-2)%涨幅个股数量
    */
    public int iDPer2Num;
    
    /**
    * [-6,-4)%涨幅个股数量
    */
    public int iDPer4Num;
    
    /**
     * Tags 11 and 12 hold this field and the next, after the [-6,-4)% band and before the
     * limit-down count at tag 13.
     */
    public int iDPer6Num;
    
    public int iDPer8Num;
    
    /**
    * 跌停个股数量
    */
    public int iDTNum;
    
	/**
	 * All counters start at zero, so an instance written before being filled still emits fourteen
	 * zero-valued tags.
	 */
	public FZDFenBuCurrent()
    {
        iZPer5Num = 0;
        iDPer5Num = 0;
        iZTNum = 0;
        iZPer8Num = 0;
        iZPer6Num = 0;
        iZPer4Num = 0;
        iZPer2Num = 0;
        iZPer0Num = 0;
        iDPer0Num = 0;
        iDPer2Num = 0;
        iDPer4Num = 0;
        iDPer6Num = 0;
        iDPer8Num = 0;
        iDTNum = 0;
    }
    
	/**
	 * Arguments follow tag order 0 to 13 and are all ints, so two swapped arguments still compile
	 * and put counts into the wrong bands.
	 */
	public FZDFenBuCurrent(int iZPer5Num, int iDPer5Num, int iZTNum, int iZPer8Num, int iZPer6Num, int iZPer4Num, int iZPer2Num, int iZPer0Num, int iDPer0Num, int iDPer2Num, int iDPer4Num, int iDPer6Num, int iDPer8Num, int iDTNum)
    {
        this.iZPer5Num = iZPer5Num;
        this.iDPer5Num = iDPer5Num;
        this.iZTNum = iZTNum;
        this.iZPer8Num = iZPer8Num;
        this.iZPer6Num = iZPer6Num;
        this.iZPer4Num = iZPer4Num;
        this.iZPer2Num = iZPer2Num;
        this.iZPer0Num = iZPer0Num;
        this.iDPer0Num = iDPer0Num;
        this.iDPer2Num = iDPer2Num;
        this.iDPer4Num = iDPer4Num;
        this.iDPer6Num = iDPer6Num;
        this.iDPer8Num = iDPer8Num;
        this.iDTNum = iDTNum;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        // The precision bracket matches the other structs in this package; this struct has only
        // int fields.
        jos.savePrecision(_jce_double_precision_);
        jos.write(iZPer5Num, 0);
        jos.write(iDPer5Num, 1);
        jos.write(iZTNum, 2);
        jos.write(iZPer8Num, 3);
        jos.write(iZPer6Num, 4);
        jos.write(iZPer4Num, 5);
        jos.write(iZPer2Num, 6);
        jos.write(iZPer0Num, 7);
        jos.write(iDPer0Num, 8);
        jos.write(iDPer2Num, 9);
        jos.write(iDPer4Num, 10);
        jos.write(iDPer6Num, 11);
        jos.write(iDPer8Num, 12);
        jos.write(iDTNum, 13);
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // Each read passes the field's current value as the fallback, so a band missing from the
        // stream keeps what the field already held.
        this.iZPer5Num = jis.read(iZPer5Num, 0, false);
        this.iDPer5Num = jis.read(iDPer5Num, 1, false);
        this.iZTNum = jis.read(iZTNum, 2, false);
        this.iZPer8Num = jis.read(iZPer8Num, 3, false);
        this.iZPer6Num = jis.read(iZPer6Num, 4, false);
        this.iZPer4Num = jis.read(iZPer4Num, 5, false);
        this.iZPer2Num = jis.read(iZPer2Num, 6, false);
        this.iZPer0Num = jis.read(iZPer0Num, 7, false);
        this.iDPer0Num = jis.read(iDPer0Num, 8, false);
        this.iDPer2Num = jis.read(iDPer2Num, 9, false);
        this.iDPer4Num = jis.read(iDPer4Num, 10, false);
        this.iDPer6Num = jis.read(iDPer6Num, 11, false);
        this.iDPer8Num = jis.read(iDPer8Num, 12, false);
        this.iDTNum = jis.read(iDTNum, 13, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

}
