/*
 * Links a block's identity, held as a StockInfo, to the stocks in that block, held as an
 * FSimpleZTStockInfo array, in a JCE struct with blk at tag 0 and vecStock at tag 1. Each is
 * written only when non-null, and both are decoded with static templates that supply their types.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class FZTModelBlkInfo extends JceStruct
{
    /**
    * 板块id和名称
    */
    public StockInfo blk;
    
    /**
    * 概念板块的股票
    */
    public FSimpleZTStockInfo[] vecStock;
    
	public FZTModelBlkInfo()
    {
        blk = null;
        vecStock = null;
    }
    
	public FZTModelBlkInfo(StockInfo blk, FSimpleZTStockInfo[] vecStock)
    {
        this.blk = blk;
        this.vecStock = vecStock;
	}
    
	@Override
	public void writeTo(JceOutputStream jos)
    {
        jos.savePrecision(_jce_double_precision_);
        // A null blk or vecStock is simply absent from the stream, so the default constructor
        // writes nothing.
        if (null != blk) {
            jos.write(blk, 0);
		}
        if (null != vecStock) {
            jos.write(vecStock, 1);
		}
        jos.resumePrecision();
    }
    
	@Override
	public void readFrom(JceInputStream jis)
    {
        jis.saveResetPrecision();
        // cache_blk and cache_vecStock are type templates only; the fields receive new objects
        // decoded from the stream.
        this.blk = jis.read(cache_blk, 0, false);
        this.vecStock = jis.read(cache_vecStock, 1, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
    
    /**
     * Shared by all instances; the one-element array only names the element type for the reader.
     */
    static StockInfo cache_blk = new StockInfo();
    static FSimpleZTStockInfo[] cache_vecStock = new FSimpleZTStockInfo[] { new FSimpleZTStockInfo() };

}
