/*
 * Represents a teacher record as a Jce struct with tags 0 to 9, mixing ints, strings, two int
 * arrays and a string array. The static one-element arrays serve as type templates when the array
 * tags are read. writeTo emits each reference field, arrays included, only when it is non-null.
 * All tags are optional on read, including id at tag 0.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class TeacherInfo extends JceStruct {
    /**
     * One-element templates filled in the static block below; read uses them to decode tags 3 and
     * 8 as int arrays and tag 9 as a string array.
     */
    static int[] cache_platformIds = new int[1];
    static int[] cache_platformTypes = new int[1];
    static String[] cache_mnlist = new String[1];
    public int id = 0;
    public String name = ""; // 老师名称
    public String avatar = ""; // 头像
    public int[] platformIds = null;
    public String createTime = ""; // 创建时间
    public int status = 0; // 状态
    public String upName = ""; // 更新者
    public String intro = ""; // 老师介绍
    public int[] platformTypes = null;
    public String[] mnlist = null;

    static {
        // Each template gets a single default element so that read has an element of the right
        // type to work from.
        cache_platformIds[0] = 0;
        cache_platformTypes[0] = 0;
        cache_mnlist[0] = "";
    }

    public TeacherInfo() {
    }

    public TeacherInfo(int id, String name, String avatar, int[] platformIds, String createTime, int status, String upName, String intro, int[] platformTypes, String[] mnlist) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.platformIds = platformIds;
        this.createTime = createTime;
        this.status = status;
        this.upName = upName;
        this.intro = intro;
        this.platformTypes = platformTypes;
        this.mnlist = mnlist;
    }

    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.id = input.read(this.id, 0, false);
        this.name = input.readString(1, false);
        this.avatar = input.readString(2, false);
        // The template array is passed in, not this.platformIds, so the field's current contents
        // play no part in decoding tag 3; the same applies to tags 8 and 9.
        this.platformIds = input.read(cache_platformIds, 3, false);
        this.createTime = input.readString(4, false);
        this.status = input.read(this.status, 5, false);
        this.upName = input.readString(6, false);
        this.intro = input.readString(7, false);
        this.platformTypes = input.read(cache_platformTypes, 8, false);
        this.mnlist = input.read(cache_mnlist, 9, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.id, 0);
        String name = this.name;
        if (name != null) {
            output.write(name, 1);
        }
        String avatar = this.avatar;
        if (avatar != null) {
            output.write(avatar, 2);
        }
        // A non-null empty array is still written under its tag, whereas null leaves the tag out;
        // platformTypes and mnlist below follow the same rule.
        int[] platformIds = this.platformIds;
        if (platformIds != null) {
            output.write(platformIds, 3);
        }
        String createTime = this.createTime;
        if (createTime != null) {
            output.write(createTime, 4);
        }
        // status at tag 5 is always written, even when it is 0.
        output.write(this.status, 5);
        String upName = this.upName;
        if (upName != null) {
            output.write(upName, 6);
        }
        String intro = this.intro;
        if (intro != null) {
            output.write(intro, 7);
        }
        int[] platformTypes = this.platformTypes;
        if (platformTypes != null) {
            output.write(platformTypes, 8);
        }
        String[] mnlist = this.mnlist;
        if (mnlist != null) {
            output.write(mnlist, 9);
        }
        output.resumePrecision();
    }

    public void display(StringBuilder sb, int i) {
    }
}
