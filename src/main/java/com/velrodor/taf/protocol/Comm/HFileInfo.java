/*
 * Describes one configuration file over JCE with eight fields at tags 0 to 7: name, text content,
 * MD5, compression type, update flag, version, update time and raw bytes. writeTo skips the three
 * strings and the byte array when they are null. The two ints, the boolean and the long are always
 * written. readFrom reads every tag as optional and passes each primitive's current value as its
 * fallback.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 配置文件信息：请求时带文件名和本地MD5，应答时带新的内容
 */
public final class HFileInfo extends JceStruct {
    public String sName = "";
    public String sContent = "";
    public String sMd5 = "";
    /**
     * 0 plain, 1 LZMA, 2 zip, 4 gzip
     */
    public int iCompressType = 0;
    public boolean bUpdate = false;
    public int iVersion = 0;
    public long lUpdateTime = 0L;
    public byte[] vContent = null;

    public HFileInfo() {
    }

    /**
     * Stores every argument as given, nulls included. A null string or byte array is then left out
     * of writeTo.
     */
    public HFileInfo(String sName, String sContent, String sMd5, int iCompressType, boolean bUpdate, int iVersion,
                     long lUpdateTime, byte[] vContent) {
        this.sName = sName;
        this.sContent = sContent;
        this.sMd5 = sMd5;
        this.iCompressType = iCompressType;
        this.bUpdate = bUpdate;
        this.iVersion = iVersion;
        this.lUpdateTime = lUpdateTime;
        this.vContent = vContent;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (this.sName != null) {
            _os.write(this.sName, 0);
        }
        if (this.sContent != null) {
            _os.write(this.sContent, 1);
        }
        if (this.sMd5 != null) {
            _os.write(this.sMd5, 2);
        }
        // Primitives cannot be null, so tags 3 to 6 always go on the wire, even when they hold
        // their defaults, such as 0 or false.
        _os.write(this.iCompressType, 3);
        _os.write(this.bUpdate, 4);
        _os.write(this.iVersion, 5);
        _os.write(this.lUpdateTime, 6);
        if (this.vContent != null) {
            _os.write(this.vContent, 7);
        }
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * A one-byte prototype that only marks tag 7 as a byte array for decoding. It is not the value
     * assigned when data arrives.
     */
    static byte[] cache_vContent = new byte[]{0};

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.sName = _is.readString(0, false);
        this.sContent = _is.readString(1, false);
        this.sMd5 = _is.readString(2, false);
        this.iCompressType = _is.read(this.iCompressType, 3, false);
        this.bUpdate = _is.read(this.bUpdate, 4, false);
        this.iVersion = _is.read(this.iVersion, 5, false);
        this.lUpdateTime = _is.read(this.lUpdateTime, 6, false);
        this.vContent = _is.read(cache_vContent, 7, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
