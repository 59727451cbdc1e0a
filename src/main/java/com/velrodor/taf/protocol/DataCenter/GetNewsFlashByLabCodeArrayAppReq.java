/*
 * Carries a paged request for news flashes filtered by a list of label codes, encoded as five
 * tagged JCE fields. writeTo emits tags 0 to 4 in ascending order, and readFrom reads the same
 * tags back in the same order, so a field's tag number must stay identical in both methods. The
 * static cache_vLabCode is shared by every instance and is passed to readFrom only as the type
 * sample for the string array at tag 1.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetNewsFlashByLabCodeArrayAppReq extends JceStruct {
    public String sBusId = "";
    public String[] vLabCode = null;
    public int iStartDate = 0;
    public int iPageSize = 0;
    public boolean bIsRefresh = true;

    public GetNewsFlashByLabCodeArrayAppReq() {
    }

    public GetNewsFlashByLabCodeArrayAppReq(String sBusId, String[] vLabCode, int iStartDate, int iPageSize, boolean bIsRefresh) {
        this.sBusId = sBusId;
        this.vLabCode = vLabCode;
        this.iStartDate = iStartDate;
        this.iPageSize = iPageSize;
        this.bIsRefresh = bIsRefresh;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // A null sBusId or vLabCode is skipped rather than written, which leaves its tag absent
        // from the output; the int and boolean fields at tags 2 to 4 are always written.
        if (null != sBusId) {
            jceOutputStream.write(sBusId, 0);
        }

        if (null != vLabCode) {
            jceOutputStream.write(vLabCode, 1);
        }

        jceOutputStream.write(iStartDate, 2);

        jceOutputStream.write(iPageSize, 3);

        jceOutputStream.write(bIsRefresh, 4);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Every read passes false as the require flag, so a message lacking a tag does not fail
        // here.
        this.sBusId = jceInputStream.readString(0, false);

        this.vLabCode = jceInputStream.read(cache_vLabCode, 1, false);

        this.iStartDate = jceInputStream.read(this.iStartDate, 2, false);

        this.iPageSize = jceInputStream.read(this.iPageSize, 3, false);

        this.bIsRefresh = jceInputStream.read(this.bIsRefresh, 4, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {
    }

    static String[] cache_vLabCode;

    static {
        cache_vLabCode = new String[1];
        cache_vLabCode[0] = "";
    }
}
