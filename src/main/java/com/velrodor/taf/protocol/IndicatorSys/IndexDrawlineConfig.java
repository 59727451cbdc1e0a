/*
 * Describes a line-drawing configuration as a JCE struct. An int at tag 0 and a double at tag 1
 * are written every time. A name string at tag 2 and a DrawlineItem array at tag 3 are written
 * only when non-null.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure IndexDrawlineConfig (JCE): fields in tag order.
 */
public final class IndexDrawlineConfig extends JceStruct {
    public int formulaID = 0;
    public double graph = 0d;
    public String name = null;
    public DrawlineItem[] vItem = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(formulaID, 0);
        _os.write(graph, 1);
        if (null != name) {
            _os.write(name, 2);
        }
        if (null != vItem) {
            _os.write(vItem, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        formulaID = _is.read(formulaID, 0, false);
        graph = _is.read(graph, 1, false);
        name = _is.readString(2, false);
        vItem = _is.read(cache_vItem, 3, false);
    }

    /**
     * This single-element sample of the item type is passed to the reader for tag 3.
     */
    static DrawlineItem[] cache_vItem = new DrawlineItem[]{new DrawlineItem()};
}
