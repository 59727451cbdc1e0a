/*
 * A serializable record of one server address, with a numeric type and an optional list of
 * servants it is limited to, that can score how well it fits a requested type and servant. writeTo
 * and readFrom use the same tags, 0 to 3, for type, address, servants and failed, so a written
 * record reads back with those four fields; delay is not part of the encoded form.
 */
package com.velrodor.taf.login;

import android.text.TextUtils;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Address extends JceStruct {
    public int type;
    public String address;
    public String[] servants;
    public long delay;
    public int failed;

    // 0: no match, 1: type matches and no servants are listed, 2: type and servant match
    public int match(int type, String servant) {
        if (this.type != type) {
            return 0;
        }
        // An entry with no servant list serves every servant of its type, so it returns 1 even
        // when servant is empty.
        if (servants == null || servants.length == 0) {
            return 1;
        }
        if (!TextUtils.isEmpty(servant)) {
            for (int i = 0; i < servants.length; i++) {
                // The comparison ignores case, so a requested "Login" matches a listed "login";
                // null entries are skipped.
                if (servants[i] != null && servants[i].compareToIgnoreCase(servant) == 0) {
                    return 2;
                }
            }
        }
        return 0;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(type, 0);
        if (address != null) {
            os.write(address, 1);
        }
        // A null or empty servant array is left out of the stream entirely.
        if (servants != null && servants.length > 0) {
            os.write(servants, 2);
        }
        os.write(failed, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        type = is.read(type, 0, false);
        address = is.read(address, 1, false);
        servants = is.readArray(new String[]{""}, 2, false);
        failed = is.read(failed, 3, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {

    }
}
