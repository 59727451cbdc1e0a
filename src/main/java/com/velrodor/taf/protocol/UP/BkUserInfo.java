/*
 * Carries three strings as a JCE struct with tags 0, 1 and 2, read back in the same order writeTo
 * emits them.
 */
package com.velrodor.taf.protocol.UP;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class BkUserInfo extends JceStruct {
    public String nickname = "";
    public String username = "";
    public String head_url = "";

    public BkUserInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.nickname = jceInputStream.readString(0, false);
        this.username = jceInputStream.readString(1, false);
        this.head_url = jceInputStream.readString(2, false);
        // Keeps the value endRead returns so the next writeTo hands that same value to beginWrite.
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // A field set to null, for example through the three-argument constructor, is left out of
        // the output instead of written; the non-null initial values are always written.
        if (this.nickname != null) {
            jceOutputStream.writeString(this.nickname, 0);
        }

        if (this.username != null) {
            jceOutputStream.writeString(this.username, 1);
        }

        if (this.head_url != null) {
            jceOutputStream.writeString(this.head_url, 2);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    public BkUserInfo(String nickname, String username, String head_url) {
        this.nickname = nickname;
        this.username = username;
        this.head_url = head_url;
    }
}
