/*
 * Holds two longs, four floats, an int count and an optional TagAttr, serialized under tags 0 to 7
 * with every tag optional on read. It is the value type in RecomListVal.topNTag and
 * TagHotVal.hotIDs, so changing its tags changes how those maps encode. Only attr can be null, and
 * writeTo skips it when it is. A static TagAttr sample tells readFrom which struct to build for
 * tag 7.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TagBasic extends JceStruct {
    public long lastTime = 0L;
    public long incTime = 0L;
    public float incPoint = 0F;
    public float oriPoint = 0F;
    public float currScr = 0F;
    public float sumIncPoint = 0F;
    public int sumCount = 0;
    public TagAttr attr = null;

    public TagBasic() {
    }

    public TagBasic(long lastTime, long incTime, float incPoint, float oriPoint, float currScr, float sumIncPoint, int sumCount, TagAttr attr) {
        this.lastTime = lastTime;
        this.incTime = incTime;
        this.incPoint = incPoint;
        this.oriPoint = oriPoint;
        this.currScr = currScr;
        this.sumIncPoint = sumIncPoint;
        this.sumCount = sumCount;
        this.attr = attr;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // The seven primitives are written on every call regardless of value, so tag 7 is the only
        // one that can be absent from this class's output.
        _os.write(lastTime, 0);
        _os.write(incTime, 1);
        _os.write(incPoint, 2);
        _os.write(oriPoint, 3);
        _os.write(currScr, 4);
        _os.write(sumIncPoint, 5);
        _os.write(sumCount, 6);
        if (this.attr != null) {
            _os.write(attr, 7);
        }
        _os.resumePrecision();
    }

    /**
     * Shared by all TagBasic instances and used only as a type sample when reading attr.
     */
    static TagAttr cacheAttr;

    static {
        cacheAttr = new TagAttr();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each primitive passes its own current value as the fallback, so on a reused object a
        // missing tag keeps the old value rather than resetting to zero.
        this.lastTime = _is.read(lastTime, 0, false);
        this.incTime = _is.read(incTime, 1, false);
        this.incPoint = _is.read(incPoint, 2, false);
        this.oriPoint = _is.read(oriPoint, 3, false);
        this.currScr = _is.read(currScr, 4, false);
        this.sumIncPoint = _is.read(sumIncPoint, 5, false);
        this.sumCount = _is.read(sumCount, 6, false);
        this.attr = _is.read(cacheAttr, 7, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
