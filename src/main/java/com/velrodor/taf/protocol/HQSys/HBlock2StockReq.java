/*
 * Carries a request for one or more block codes together with integer selectors, a wanted count, a
 * delay flag and a start offset, encoded as Jce tags 0 through 9. writeTo emits the fields in tag
 * order between savePrecision and resumePrecision. readFrom reads the same tags back between
 * saveResetPrecision and readResumePrecision, so each field keeps one tag number in both methods.
 * The static cache_ objects are built once when the class loads and are passed to read for the
 * struct tag and the array tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HBlock2StockReq extends JceStruct {
    static HeaderInfo cache_stHeader;
    static int cache_ePushFlag;
    static int cache_eColumn;
    static int cache_eEnvData;
    static int cache_eHqData;
    static int cache_eSort;
    static String[] cache_vBlockCode;
    public int eColumn;
    public int eEnvData;
    public int eHqData;
    public int ePushFlag;
    public int eSort;
    public int iStartPos;
    public int iWantNum;
    public boolean bDelayHq = false;
    public String[] vBlockCode = null;
    public HeaderInfo stHeader = null;

    static {
        // Built once when the class loads; readFrom passes these to read for tags 0 and 1 instead
        // of the instance fields, which may still be null.
        cache_stHeader = new HeaderInfo();
        cache_vBlockCode = new String[1];
        cache_vBlockCode[0] = "";
    }

    public HBlock2StockReq() {
        this.eColumn = 0;
        this.eSort = 0;
        this.eHqData = 0;
        this.ePushFlag = 0;
        this.eEnvData = 0;
        // iWantNum starts at -1, the only field here whose default is not zero, false or null.
        this.iWantNum = -1;
        this.iStartPos = 0;
    }

    public HBlock2StockReq(HeaderInfo header, String[] vBlockCode, int eColumn, int eSort, int eHqData, int ePushFlag, int eEnvData, int iWantNum, boolean bDelayHq, int iStartPos) {
        this.eColumn = 0;
        this.eSort = 0;
        this.eHqData = 0;
        this.ePushFlag = 0;
        this.eEnvData = 0;
        this.iWantNum = -1;
        this.iStartPos = 0;
        this.stHeader = header;
        this.vBlockCode = vBlockCode;
        this.eColumn = eColumn;
        this.eSort = eSort;
        this.eHqData = eHqData;
        this.ePushFlag = ePushFlag;
        this.eEnvData = eEnvData;
        this.iWantNum = iWantNum;
        this.bDelayHq = bDelayHq;
        this.iStartPos = iStartPos;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        // Only stHeader is skipped when null; vBlockCode at tag 1 is written unconditionally, and
        // readFrom marks that same tag as required.
        if (this.stHeader != null) {
            _os.write(this.stHeader, 0);
        }
        _os.write(this.vBlockCode, 1);
        _os.write(this.eColumn, 2);
        _os.write(this.eSort, 3);
        _os.write(this.eHqData, 4);
        _os.write(this.ePushFlag, 5);
        _os.write(this.eEnvData, 6);
        _os.write(this.iWantNum, 7);
        _os.write(this.bDelayHq, 8);
        _os.write(this.iStartPos, 9);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.stHeader = _is.read(cache_stHeader, 0, false);
        this.vBlockCode = _is.read(cache_vBlockCode, 1, true);
        this.eColumn = _is.read(this.eColumn, 2, false);
        this.eSort = _is.read(this.eSort, 3, false);
        this.eHqData = _is.read(this.eHqData, 4, false);
        this.ePushFlag = _is.read(this.ePushFlag, 5, false);
        this.eEnvData = _is.read(this.eEnvData, 6, false);
        this.iWantNum = _is.read(this.iWantNum, 7, false);
        this.bDelayHq = _is.read(this.bDelayHq, 8, false);
        this.iStartPos = _is.read(this.iStartPos, 9, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * display appends nothing, so a text dump of this struct shows none of its fields.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
