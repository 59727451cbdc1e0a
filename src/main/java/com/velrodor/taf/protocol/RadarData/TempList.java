/*
 * Holds two ints and an array of Temperature records. Unlike the other RadarData structs, its tags
 * start at 0: iDate at 0, iFlag at 1 and the array at 2.
 */
package com.velrodor.taf.protocol.RadarData;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 温度计数据列表.<br/>
 * 
 */
public final class TempList extends JceStruct {

    /**
     * One-element template passed to read so that the array at tag 2 decodes as Temperature
     * elements.
     */
    static Temperature[] cache_vtTemperature = new Temperature[] { new Temperature() };

    public int iDate = 0;

    public int iFlag = 0;

    public Temperature[] vtTemperature = null;

    public TempList() {
    }

    public TempList(int iDate, int iFlag, Temperature[] vtTemperature) {
        this.iDate = iDate;
        this.iFlag = iFlag;
        this.vtTemperature = vtTemperature;
    }

    @SuppressWarnings("unused")
    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream jis) {
        jis.saveResetPrecision();
        iDate = jis.read(iDate, 0, false);
        iFlag = jis.read(iFlag, 1, false);
        vtTemperature = jis.read(cache_vtTemperature, 2, false);
        _jce_double_precision_ = jis.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.savePrecision(_jce_double_precision_);
        jos.write(iDate, 0);
        jos.write(iFlag, 1);
        // A null vtTemperature is omitted, leaving only tags 0 and 1 in the output.
        if (vtTemperature != null) {
            jos.write(vtTemperature, 2);
        }
        jos.resumePrecision();
    }
}
