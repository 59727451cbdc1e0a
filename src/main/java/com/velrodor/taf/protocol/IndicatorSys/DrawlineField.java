/*
 * Holds a list of generic values at tag 0, a title string at tag 1 and an int type at tag 2.
 * writeTo and readFrom handle them in that order.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol structure DrawlineField (JCE): fields in tag order.
 */
public final class DrawlineField extends JceStruct {
    public List<Object> data = null;
    public String title = null;
    public int type = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != data) {
            _os.write(data, 0);
        }
        // A null data list or title drops its tag, while type at tag 2 is written even when zero.
        if (null != title) {
            _os.write(title, 1);
        }
        _os.write(type, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The list at tag 0 is decoded with the static cache_data list as the sample handed to the
        // stream.
        data = _is.read(cache_data, 0, false);
        title = _is.readString(1, false);
        type = _is.read(type, 2, false);
    }

    static List<Object> cache_data = new ArrayList<>();

    static {
        cache_data.add(new Object());
    }
}
