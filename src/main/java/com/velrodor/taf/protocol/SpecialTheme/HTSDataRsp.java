/*
 * Wraps a single tagged field, an array of HTSData under tag 0, for the JCE streams; a null array
 * is left out on write.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HTSDataRsp extends JceStruct{

    public HTSData vStock[] = null;
    /**
     * One-element template whose HTSData instance gives read the element type for tag 0.
     */
    static HTSData cache_vStock[] = new HTSData[1];
    static {
        cache_vStock[0] = new HTSData();
    }

    public HTSDataRsp() {
        
    }
    
    public HTSDataRsp(HTSData[] vStock) {
        this.vStock = vStock;
    }
    
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        
        this.vStock = jceInputStream.read(cache_vStock, 0, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The save and resume calls bracket the write with the precision captured by the last
        // readFrom.
        jceOutputStream.savePrecision(_jce_double_precision_);
        if(null != this.vStock) {
            jceOutputStream.write(this.vStock, 0);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        
    }

}
