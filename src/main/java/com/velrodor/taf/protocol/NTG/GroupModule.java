package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Ten fields numbered 0 to 9. Strings are sent only when non-null, and ints always.
 */
public final class GroupModule extends JceStruct {
    public int id = 0;
    public int type = 0;
    public int moduleType = 0;
    public String moduleName = "";
    public String modulePic = "";
    public String moduleUrl = "";
    /**
     * status starts at 1, not 0 like the other ints. readFrom hands this current value along for
     * field 6, so a fresh instance passes 1 and a reused one passes whatever it last held.
     */
    public int status = 1;
    public int moduleId = 0;
    public String createTime = "";
    public int sort = 0;

    public GroupModule() {
    }

    /**
     * Stores values unchecked. sort, status and the ids accept any int, negatives included.
     */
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

    public void readFrom(b_2 input) {
        input.G();
        this.id = input.e(this.id, 0, false);
        this.type = input.e(this.type, 1, false);
        this.moduleType = input.e(this.moduleType, 2, false);
        this.moduleName = input.F(3, false);
        this.modulePic = input.F(4, false);
        this.moduleUrl = input.F(5, false);
        this.status = input.e(this.status, 6, false);
        this.moduleId = input.e(this.moduleId, 7, false);
        this.createTime = input.F(8, false);
        this.sort = input.e(this.sort, 9, false);
        this._jce_double_precision_ = input.E();
    }

    public void writeTo(c_2 output) {
        output.e(this._jce_double_precision_);
        output.k(this.id, 0);
        output.k(this.type, 1);
        output.k(this.moduleType, 2);
        if (this.moduleName != null) {
            output.o(this.moduleName, 3);
        }

        if (this.modulePic != null) {
            output.o(this.modulePic, 4);
        }

        if (this.moduleUrl != null) {
            output.o(this.moduleUrl, 5);
        }

        output.k(this.status, 6);
        output.k(this.moduleId, 7);
        if (this.createTime != null) {
            output.o(this.createTime, 8);
        }

        output.k(this.sort, 9);
        output.d();
    }
}
