/*
 * Carries three HTTP-style header strings (content type, encoding and disposition) as JCE tags 0
 * to 2, and is nested inside an upload request.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HeadersInfo extends JceStruct {
    // "Content-Type":"text/html"
    public String sContentType = "";

    // "Content-Encoding": "gzip, deflate"
    public String sContentEncoding = "";

    // "Content-Disposition":"attachment; filename=testabc.jpg"
    public String sContentDisposition = "";

    public HeadersInfo() {
    }

    public HeadersInfo(String sContentType, String sContentEncoding, String sContentDisposition) {
        this.sContentType = sContentType;
        this.sContentEncoding = sContentEncoding;
        this.sContentDisposition = sContentDisposition;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Each header is written only when non-null; the empty-string defaults are still encoded,
        // so setting a header to null leaves its tag out entirely.
        if (null != sContentType) {
            _os.write(sContentType, 0);
        }

        if (null != sContentEncoding) {
            _os.write(sContentEncoding, 1);
        }

        if (null != sContentDisposition) {
            _os.write(sContentDisposition, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Tag numbers must stay in step with writeTo, because changing one side alone would read a
        // header into the wrong field.
        sContentType = _is.readString(0, false);

        sContentEncoding = _is.readString(1, false);

        sContentDisposition = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
