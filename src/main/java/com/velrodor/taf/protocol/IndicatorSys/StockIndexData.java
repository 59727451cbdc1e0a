package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StockIndexData (JCE): fields in tag order.
 */
public final class StockIndexData extends JceStruct {
    public String stock = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != stock) {
            _os.write(stock, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        stock = _is.readString(0, false);
    }
}
