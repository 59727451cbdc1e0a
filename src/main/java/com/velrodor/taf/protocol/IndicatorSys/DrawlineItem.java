/*
 * Describes one drawing instruction with eleven tagged fields, tags 0 to 10. Five doubles and an
 * int are always written. Four DrawlineField sub-structs (condition, end, start and value) and an
 * array of U2DMagicStickLineChunk are written only when non-null. readFrom reads the tags back in
 * the same ascending order and decodes each reference through its own static sample.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure DrawlineItem (JCE): fields in tag order.
 */
public final class DrawlineItem extends JceStruct {
    public double color = 0d;
    public DrawlineField condition = null;
    public double dWidth = 0d;
    public DrawlineField end = null;
    public double func = 0d;
    public DrawlineField start = null;
    public int type = 0;
    public double vL2RMagicColors = 0d;
    public U2DMagicStickLineChunk[] vU2dMagicChunks = null;
    public DrawlineField value = null;
    public double width = 0d;

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags follow the alphabetical order of the field names, so the doubles and the structs
        // interleave rather than being grouped by type.
        _os.write(color, 0);
        if (null != condition) {
            _os.write(condition, 1);
        }
        _os.write(dWidth, 2);
        if (null != end) {
            _os.write(end, 3);
        }
        _os.write(func, 4);
        if (null != start) {
            _os.write(start, 5);
        }
        _os.write(type, 6);
        _os.write(vL2RMagicColors, 7);
        if (null != vU2dMagicChunks) {
            _os.write(vU2dMagicChunks, 8);
        }
        if (null != value) {
            _os.write(value, 9);
        }
        _os.write(width, 10);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        color = _is.read(color, 0, false);
        // The four DrawlineField fields use four separate static samples, one per tag, though all
        // of them are the same type.
        condition = _is.read(cache_condition, 1, false);
        dWidth = _is.read(dWidth, 2, false);
        end = _is.read(cache_end, 3, false);
        func = _is.read(func, 4, false);
        start = _is.read(cache_start, 5, false);
        // Primitive reads pass the current value as the default, so a missing tag keeps the value
        // the object held before readFrom.
        type = _is.read(type, 6, false);
        vL2RMagicColors = _is.read(vL2RMagicColors, 7, false);
        vU2dMagicChunks = _is.read(cache_vU2dMagicChunks, 8, false);
        value = _is.read(cache_value, 9, false);
        width = _is.read(width, 10, false);
    }

    static DrawlineField cache_condition = new DrawlineField();
    static DrawlineField cache_end = new DrawlineField();
    static DrawlineField cache_start = new DrawlineField();
    static U2DMagicStickLineChunk[] cache_vU2dMagicChunks = new U2DMagicStickLineChunk[]{new U2DMagicStickLineChunk()};
    static DrawlineField cache_value = new DrawlineField();
}
