/*
 * Holds one group advertisement entry and converts it to and from the tagged binary form used by
 * the Jce streams. readFrom and writeTo walk the same eight fields under tags 0 to 7, so an
 * encoded GroupAd decodes back to equal values.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupAd extends JceStruct {
    public int id = 0;
    public int type = 0;
    public String pic = "";
    public String url = "";
    public int status = 0;
    public int productType = 0;
    public int productId = 0;
    public String groupId = "";

    public GroupAd() {

    }

    public GroupAd(int id, int type, String pic, String url, int status, int productType, int productId, String groupId) {
        this.id = id;
        this.type = type;
        this.pic = pic;
        this.url = url;
        this.status = status;
        this.productType = productType;
        this.productId = productId;
        this.groupId = groupId;
    }

    public void display(StringBuilder builder, int level) {
    }

    /**
     * Each field is read by its tag number, with required set to false. Integer reads pass the
     * field's current value as the default. The save and resume precision calls bracket the reads,
     * and the resumed value is kept in _jce_double_precision_.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.id = input.read(this.id, 0, false);
        this.type = input.read(this.type, 1, false);
        this.pic = input.readString(2, false);
        this.url = input.readString(3, false);
        this.status = input.read(this.status, 4, false);
        this.productType = input.read(this.productType, 5, false);
        this.productId = input.read(this.productId, 6, false);
        this.groupId = input.readString(7, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Integers are always written, but a null string skips its tag entirely. Tag numbers must
     * match readFrom exactly, because a reader locates each field only by its tag.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.id, 0);
        output.write(this.type, 1);
        if (this.pic != null) {
            output.write(this.pic, 2);
        }

        if (this.url != null) {
            output.write(this.url, 3);
        }

        output.write(this.status, 4);
        output.write(this.productType, 5);
        output.write(this.productId, 6);
        if (this.groupId != null) {
            output.write(this.groupId, 7);
        }

        output.resumePrecision();
    }
}
