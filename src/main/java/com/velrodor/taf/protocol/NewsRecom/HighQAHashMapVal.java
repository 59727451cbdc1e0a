/*
 * Carries one map from string keys to string arrays through the tagged binary stream: writeTo
 * emits it under tag 0 only when it is non-null, and readFrom decodes tag 0 as optional, using a
 * static sample map to describe the key and value types.
 */
package com.velrodor.taf.protocol.NewsRecom;

public final class HighQAHashMapVal extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * Shared sample passed to read so the stream knows the map's element types; it is built once
     * in the static block.
     */
    static java.util.Map<String, java.lang.String[]> cache_highQas;

    public java.util.Map<String, java.lang.String[]> highQas = null;

    public HighQAHashMapVal() {
    }

    public HighQAHashMapVal(java.util.Map<String, java.lang.String[]> highQas) {
        this.highQas = highQas;
    }

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);

        if (null != this.highQas) {
            _os.write(this.highQas, 0);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInputStream _is) {
        _is.saveResetPrecision();
        highQas = _is.read(cache_highQas, 0, false);

        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(java.lang.StringBuilder _os, int _level) {}

    static {
        cache_highQas = new java.util.HashMap<String, java.lang.String[]>();
        String[] _s = new String[1];
        _s[0] = new String();
        cache_highQas.put("", _s);
    }
}
