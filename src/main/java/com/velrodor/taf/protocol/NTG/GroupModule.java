/*
 * Holds one group module entry, with ids, type codes, name, picture, url, status, creation time
 * and sort order, and encodes it with the Jce streams under tags 0 to 9. Reading and writing
 * follow the same tag order, and only the four string fields can be left out when they are null.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GroupModule extends JceStruct {
    public int id = 0;
    public int type = 0;
    public int moduleType = 0;
    public String moduleName = "";
    public String modulePic = "";
    public String moduleUrl = "";
    /**
     * This starts at 1 rather than 0, and readFrom passes the current value as the default for tag
     * 6. So a fresh GroupModule decoded from bytes without tag 6 is expected to keep status 1.
     */
    public int status = 1;
    public int moduleId = 0;
    public String createTime = "";
    public int sort = 0;

    public GroupModule() {
    }

    public GroupModule(int id, int type, int moduleType, String moduleName, String modulePic, String moduleUrl, int status, int moduleId, String createTime, int sort) {
        this.id = id;
        this.type = type;
        this.moduleType = moduleType;
        this.moduleName = moduleName;
        this.modulePic = modulePic;
        this.moduleUrl = moduleUrl;
        this.status = status;
        this.moduleId = moduleId;
        this.createTime = createTime;
        this.sort = sort;
    }

    public void display(StringBuilder builder, int level) {
    }

    /**
     * Each integer read passes in the field's present value as the default, so the initializer
     * values act as defaults for absent tags. Strings use readString, which takes no default.
     */
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.id = input.read(this.id, 0, false);
        this.type = input.read(this.type, 1, false);
        this.moduleType = input.read(this.moduleType, 2, false);
        this.moduleName = input.readString(3, false);
        this.modulePic = input.readString(4, false);
        this.moduleUrl = input.readString(5, false);
        this.status = input.read(this.status, 6, false);
        this.moduleId = input.read(this.moduleId, 7, false);
        this.createTime = input.readString(8, false);
        this.sort = input.read(this.sort, 9, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    /**
     * All six integer fields are always emitted, while moduleName, modulePic, moduleUrl and
     * createTime are each skipped when null.
     */
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.id, 0);
        output.write(this.type, 1);
        output.write(this.moduleType, 2);
        if (this.moduleName != null) {
            output.write(this.moduleName, 3);
        }

        if (this.modulePic != null) {
            output.write(this.modulePic, 4);
        }

        if (this.moduleUrl != null) {
            output.write(this.moduleUrl, 5);
        }

        output.write(this.status, 6);
        output.write(this.moduleId, 7);
        if (this.createTime != null) {
            output.write(this.createTime, 8);
        }

        output.write(this.sort, 9);
        output.resumePrecision();
    }
}
