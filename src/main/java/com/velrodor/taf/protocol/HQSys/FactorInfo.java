/*
 * Describes a picture through five tagged fields: a string its comment calls JSON at tag 1, a URL
 * at 2, width and height ints at 3 and 4, and the image bytes at 5. writeTo skips whichever
 * reference fields are null, and readFrom reads all five with the flag false.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FactorInfo extends JceStruct {

    /**
     * A one-byte array holding zero, created once and passed to the reader as the template for tag
     * 5.
     */
    static byte[] cache_vJceBuf;

    static {
        cache_vJceBuf = new byte[1];
        cache_vJceBuf[0] = 0;
    }

    /**
     * 描述文件：json字符串
     */
    public String strJceBuf;

    /**
     * 图片url
     */
    public String strUrl;

    /**
     * 图片的width
     */
    public int intWidth;

    /**
     * 图片的height
     */
    public int intHeight;

    /**
     * 图片的二进制
     */
    public byte[] vJceBuf;

    /**
     * The strings start empty but vJceBuf starts null. So a default instance writes tags 1 to 4
     * and leaves out tag 5.
     */
    public FactorInfo() {
        this.strJceBuf = "";
        this.strUrl = "";
        this.intWidth = 0;
        this.intHeight = 0;
        this.vJceBuf = null;
    }

    public FactorInfo(String strJceBuf, String strUrl, int intWidth, int intHeight, byte[] vJceBuf) {
        this.strJceBuf = strJceBuf;
        this.strUrl = strUrl;
        this.intWidth = intWidth;
        this.intHeight = intHeight;
        this.vJceBuf = vJceBuf;
    }

    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(this._jce_double_precision_);
        if (null != this.strJceBuf) {
            _os.write(this.strJceBuf, 1);
        }
        if (null != this.strUrl) {
            _os.write(this.strUrl, 2);
        }
        _os.write(this.intWidth, 3);
        _os.write(this.intHeight, 4);
        // Only a non-null byte array is written. A zero-length array is non-null and so is still
        // passed to write.
        if (null != this.vJceBuf) {
            _os.write(this.vJceBuf, 5);
        }
        _os.resumePrecision();
    }

    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.strJceBuf = _is.readString(1, false);
        this.strUrl = _is.readString(2, false);
        this.intWidth = _is.read(this.intWidth, 3, false);
        this.intHeight = _is.read(this.intHeight, 4, false);
        // The bytes are read against the shared template, and the returned array is stored in
        // vJceBuf.
        this.vJceBuf = _is.read(cache_vJceBuf, 5, false);
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    public void display(StringBuilder _os, int _level) {
    }
}
