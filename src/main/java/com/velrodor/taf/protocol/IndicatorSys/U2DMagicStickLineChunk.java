/*
 * Holds one line chunk as three doubles, beg, color and end, at tags 0 to 2 of a JCE struct. All
 * three are always written and are read back as optional tags.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure U2DMagicStickLineChunk (JCE): fields in tag order.
 */
public final class U2DMagicStickLineChunk extends JceStruct {
    public double beg = 0d;
    public double color = 0d;
    public double end = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(beg, 0);
        _os.write(color, 1);
        _os.write(end, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        beg = _is.read(beg, 0, false);
        color = _is.read(color, 1, false);
        end = _is.read(end, 2, false);
    }
}
