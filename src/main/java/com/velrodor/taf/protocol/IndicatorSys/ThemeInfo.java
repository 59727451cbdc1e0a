/*
 * Describes one theme block as a JCE struct with four strings at tags 0 to 3 and a short market
 * value at tag 4. writeTo skips null strings but always writes the short. For example, a fresh
 * instance, whose strings are all null, sends only tag 4.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure ThemeInfo (JCE): fields in tag order.
 */
public final class ThemeInfo extends JceStruct {
    public String sBlkCode = null;
    public String sBlockName = null;
    public String sFactoryName = null;
    public String sText = null;
    public short shtBlkMarket = (short) 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sBlkCode) {
            _os.write(sBlkCode, 0);
        }
        if (null != sBlockName) {
            _os.write(sBlockName, 1);
        }
        if (null != sFactoryName) {
            _os.write(sFactoryName, 2);
        }
        if (null != sText) {
            _os.write(sText, 3);
        }
        _os.write(shtBlkMarket, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sBlkCode = _is.readString(0, false);
        sBlockName = _is.readString(1, false);
        sFactoryName = _is.readString(2, false);
        sText = _is.readString(3, false);
        // Passing the current short value selects the short overload of read for tag 4.
        shtBlkMarket = _is.read(shtBlkMarket, 4, false);
    }
}
