/*
 * Holds six optional strings describing a column and moves them through the tagged stream at tags
 * 0 to 5, in declaration order. writeTo emits a tag only for a non-null string, and readFrom reads
 * every tag as optional, so any subset of fields can be sent. Instances also appear as array
 * elements inside UserFocusRsp, whose static prototype arrays hold one default instance of this
 * class.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UserFocusColumnInfo extends JceStruct {

    public String columnId = "";
    public String columnName = "";
    public String brif = "";
    public String message = "";
    public String backgroudUrl = "";
    public String toUrl = "";

    public UserFocusColumnInfo() {}

    public UserFocusColumnInfo(String columnId, String columnName, String brif, String message, String backgroudUrl, String toUrl) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.brif = brif;
        this.message = message;
        this.backgroudUrl = backgroudUrl;
        this.toUrl = toUrl;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // Tag numbers follow declaration order. Inserting a field in the middle and renumbering
        // would shift every later tag and break decoding of existing data.
        if (null != columnId) {
            jceOutputStream.write(columnId, 0);
        }
        if (null != columnName) {
            jceOutputStream.write(columnName, 1);
        }
        if (null != brif) {
            jceOutputStream.write(brif, 2);
        }
        if (null != message) {
            jceOutputStream.write(message, 3);
        }
        if (null != backgroudUrl) {
            jceOutputStream.write(backgroudUrl, 4);
        }
        if (null != toUrl) {
            jceOutputStream.write(toUrl, 5);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Every field is reassigned from the stream, so values set before readFrom are not kept as
        // fallbacks for these strings.
        columnId = jceInputStream.readString(0, false);
        columnName = jceInputStream.readString(1, false);
        brif = jceInputStream.readString(2, false);
        message = jceInputStream.readString(3, false);
        backgroudUrl = jceInputStream.readString(4, false);
        toUrl = jceInputStream.readString(5, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
