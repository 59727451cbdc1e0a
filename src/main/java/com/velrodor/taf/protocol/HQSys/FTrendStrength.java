/*
 * Groups a date at tag 0 with three FTrendStrengthIndexInfo structs, SHInfo, SZInfo and SHSZInfo,
 * at tags 1 to 3. writeTo always writes the date but writes each nested struct only when it is
 * non-null. readFrom reads each struct against its own static template and casts the result back
 * to FTrendStrengthIndexInfo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FTrendStrength extends JceStruct {

    /**
     * There are three separate templates, one per tag. All three are default instances created
     * once in the static block.
     */
    static FTrendStrengthIndexInfo cache_SHInfo;
    static FTrendStrengthIndexInfo cache_SZInfo;
    static FTrendStrengthIndexInfo cache_SHSZInfo;

    static {
        cache_SHInfo = new FTrendStrengthIndexInfo();
        cache_SZInfo = new FTrendStrengthIndexInfo();
        cache_SHSZInfo = new FTrendStrengthIndexInfo();
    }

    /**
     * 日期
     */
    public int nDate;

    /**
     * 沪市详细数据
     */
    public FTrendStrengthIndexInfo SHInfo;

    /**
     * 深市详细数据
     */
    public FTrendStrengthIndexInfo SZInfo;

    /**
     * 联动指标
     */
    public FTrendStrengthIndexInfo SHSZInfo;

    /**
     * All three structs start null, so a default instance writes only tag 0, the date.
     */
    public FTrendStrength() {
        this.nDate = 0;
        this.SHInfo = null;
        this.SZInfo = null;
        this.SHSZInfo = null;
    }

    public FTrendStrength(int nDate, FTrendStrengthIndexInfo SHInfo, FTrendStrengthIndexInfo SZInfo, FTrendStrengthIndexInfo SHSZInfo) {
        this.nDate = nDate;
        this.SHInfo = SHInfo;
        this.SZInfo = SZInfo;
        this.SHSZInfo = SHSZInfo;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.nDate, 0);
        // Each nested struct is guarded on its own. For example, with only SZInfo set, the output
        // holds tags 0 and 2.
        if (null != this.SHInfo) {
            _os.write((JceStruct) this.SHInfo, 1);
        }
        if (null != this.SZInfo) {
            _os.write((JceStruct) this.SZInfo, 2);
        }
        if (null != this.SHSZInfo) {
            _os.write((JceStruct) this.SHSZInfo, 3);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // nDate is read first at tag 0 with its current value passed in. No date format is checked
        // here.
        this.nDate = _is.read(this.nDate, 0, false);
        this.SHInfo = (FTrendStrengthIndexInfo) _is.read((JceStruct) cache_SHInfo, 1, false);
        this.SZInfo = (FTrendStrengthIndexInfo) _is.read((JceStruct) cache_SZInfo, 2, false);
        this.SHSZInfo = (FTrendStrengthIndexInfo) _is.read((JceStruct) cache_SHSZInfo, 3, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
