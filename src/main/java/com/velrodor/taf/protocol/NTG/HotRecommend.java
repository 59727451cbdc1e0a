/*
 * Holds a recommendation card made up of eleven string fields, such as background, product
 * identifiers, title, icon, button label, colour and url, encoded under tags 0 to 10. Every field
 * is a string, so each one is read with readString and written only when it is not null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HotRecommend extends JceStruct {
    public String backgroundUrl = "";
    /**
     * Unlike GroupAd, which encodes productId and productType as integers, both are strings here.
     * Tags 1 and 2 therefore carry string-typed values.
     */
    public String productId = "";
    public String productType = "";
    public String title = "";
    public String intro = "";
    public String icon = "";
    public String buttonName = "";
    public String backgroundColor = "";
    public String url = "";
    public String extro = "";
    public String description = "";

    public HotRecommend() {
    }

    public HotRecommend(String backgroundUrl, String productId, String productType, String title, String intro, String icon, String buttonName, String backgroundColor, String url, String extro, String description) {
        this.backgroundUrl = backgroundUrl;
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.intro = intro;
        this.icon = icon;
        this.buttonName = buttonName;
        this.backgroundColor = backgroundColor;
        this.url = url;
        this.extro = extro;
        this.description = description;
    }

    public void display(StringBuilder builder, int level) {
    }

    /**
     * readString supplies no default value, so what an absent tag produces depends on the input
     * stream rather than on the "" initializers. The resumed precision is saved for writeTo to
     * reuse.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.backgroundUrl = input.readString(0, false);
        this.productId = input.readString(1, false);
        this.productType = input.readString(2, false);
        this.title = input.readString(3, false);
        this.intro = input.readString(4, false);
        this.icon = input.readString(5, false);
        this.buttonName = input.readString(6, false);
        this.backgroundColor = input.readString(7, false);
        this.url = input.readString(8, false);
        this.extro = input.readString(9, false);
        this.description = input.readString(10, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * Eleven separate null checks mean any subset of the tags can be absent from the output.
     * Writing all fields as null produces no field tags at all.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        if (this.backgroundUrl != null) {
            output.write(this.backgroundUrl, 0);
        }

        if (this.productId != null) {
            output.write(this.productId, 1);
        }

        if (this.productType != null) {
            output.write(this.productType, 2);
        }

        if (this.title != null) {
            output.write(this.title, 3);
        }

        if (this.intro != null) {
            output.write(this.intro, 4);
        }

        if (this.icon != null) {
            output.write(this.icon, 5);
        }

        if (this.buttonName != null) {
            output.write(this.buttonName, 6);
        }

        if (this.backgroundColor != null) {
            output.write(this.backgroundColor, 7);
        }

        if (this.url != null) {
            output.write(this.url, 8);
        }

        if (this.extro != null) {
            output.write(this.extro, 9);
        }

        if (this.description != null) {
            output.write(this.description, 10);
        }

        output.resumePrecision();
    }
}
