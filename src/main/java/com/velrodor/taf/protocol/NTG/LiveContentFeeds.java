/*
 * Holds a page of LiveContentDetail entries together with two ints and a string, under tags 0 to
 * 3. The ints total and status lead the wire order even though they are declared last, followed by
 * the list and detailUrl. The static block fills the one-element template that readFrom uses to
 * decode the list.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class LiveContentFeeds extends JceStruct {
    /**
     * This initializer runs before the static block below, so slot 0 can be filled there.
     */
    static LiveContentDetail[] cache_list = new LiveContentDetail[1];
    public String detailUrl = "";
    public LiveContentDetail[] list = null;
    public int status = 0;
    public int total = 0;

    public LiveContentFeeds() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        this.total = jceInputStream.read(this.total, 0, false);
        this.status = jceInputStream.read(this.status, 1, false);
        this.list = jceInputStream.read(cache_list, 2, false);
        this.detailUrl = jceInputStream.readString(3, false);
        this._jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(this._jce_double_precision_);
        // Both ints are always written, 0 included; only the list and the string can be absent.
        jceOutputStream.write(this.total, 0);
        jceOutputStream.write(this.status, 1);
        LiveContentDetail[] list = this.list;
        if (list != null) {
            jceOutputStream.write(list, 2);
        }
        String detailUrl = this.detailUrl;
        if (detailUrl != null) {
            jceOutputStream.write(detailUrl, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void display(StringBuilder sb, int indent) {
    }

    static {
        cache_list[0] = new LiveContentDetail();
    }

    /**
     * Parameter order matches tag order; total is not checked against the length of list.
     */
    public LiveContentFeeds(int total, int status, LiveContentDetail[] list, String detailUrl) {
        this.total = total;
        this.status = status;
        this.list = list;
        this.detailUrl = detailUrl;
    }
}
