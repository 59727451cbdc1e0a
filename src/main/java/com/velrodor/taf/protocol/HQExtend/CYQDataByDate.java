/*
 * Carries the chip-distribution data for one date over JCE, at twelve tags. Tags 0 to 6 are
 * doubles and are always written. Tag 7 is the date string. Tags 8 and 11 are CYQData, and tags 9
 * and 10 are CYQDataSimple; these object fields are skipped on write when null. readFrom decodes
 * each nested struct through its own static prototype.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure CYQDataByDate (JCE): fields in tag order.
 */
public final class CYQDataByDate extends JceStruct {
    public double dClosePrice = 0d;
    public double fBeginRegion70 = 0d;
    public double fBeginRegion90 = 0d;
    public double fConcenRatio70 = 0d;
    public double fConcenRatio90 = 0d;
    public double fEndRegion70 = 0d;
    public double fEndRegion90 = 0d;
    /**
     * Unlike the string fields in the Comm and Gnn structs, this one starts as null, so a new
     * instance writes no tag 7 until a date is set.
     */
    public String sDate = null;
    public CYQData stData = null;
    public CYQDataSimple stGainData = null;
    public CYQDataSimple stLossData = null;
    public CYQData stMainData = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        // All seven doubles are written even at 0, so a reader always gets tags 0 to 6.
        _os.write(dClosePrice, 0);
        _os.write(fBeginRegion70, 1);
        _os.write(fBeginRegion90, 2);
        _os.write(fConcenRatio70, 3);
        _os.write(fConcenRatio90, 4);
        _os.write(fEndRegion70, 5);
        _os.write(fEndRegion90, 6);
        if (null != sDate) {
            _os.write(sDate, 7);
        }
        if (null != stData) {
            _os.write(stData, 8);
        }
        if (null != stGainData) {
            _os.write(stGainData, 9);
        }
        if (null != stLossData) {
            _os.write(stLossData, 10);
        }
        if (null != stMainData) {
            _os.write(stMainData, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        dClosePrice = _is.read(dClosePrice, 0, false);
        fBeginRegion70 = _is.read(fBeginRegion70, 1, false);
        fBeginRegion90 = _is.read(fBeginRegion90, 2, false);
        fConcenRatio70 = _is.read(fConcenRatio70, 3, false);
        fConcenRatio90 = _is.read(fConcenRatio90, 4, false);
        fEndRegion70 = _is.read(fEndRegion70, 5, false);
        fEndRegion90 = _is.read(fEndRegion90, 6, false);
        sDate = _is.readString(7, false);
        // stData and stMainData share the CYQData type but use separate prototypes. Likewise, the
        // gain and loss fields each have their own prototype.
        stData = _is.read(cache_stData, 8, false);
        stGainData = _is.read(cache_stGainData, 9, false);
        stLossData = _is.read(cache_stLossData, 10, false);
        stMainData = _is.read(cache_stMainData, 11, false);
    }

    /**
     * These prototypes only supply the struct type for tags 8 to 11 and are shared by all
     * instances.
     */
    static CYQData cache_stData = new CYQData();
    static CYQDataSimple cache_stGainData = new CYQDataSimple();
    static CYQDataSimple cache_stLossData = new CYQDataSimple();
    static CYQData cache_stMainData = new CYQData();
}
