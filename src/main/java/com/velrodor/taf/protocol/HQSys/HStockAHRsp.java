/*
 * Returns a premium rate and one HAHItem as a JCE struct at tags 1 and 2. The rate is always
 * written and the item only when it is set.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockAHRsp extends JceStruct {

    static HAHItem cache_stItem = new HAHItem();

    public double fPremiumRate = 0.0;
    public HAHItem stItem = null;

    public HStockAHRsp() {
    }

    public HStockAHRsp(double fPremiumRate, HAHItem stItem) {
        this.fPremiumRate = fPremiumRate;
        this.stItem = stItem;
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        os.write(fPremiumRate, 1);
        if (stItem != null) {
            os.write(stItem, 2);
        }
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // The current field value is handed to read as the fallback, so a missing tag 1 leaves
        // fPremiumRate at 0.0 on a fresh object.
        this.fPremiumRate = is.read(fPremiumRate, 1, false);
        this.stItem = is.read(cache_stItem, 2, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

}
