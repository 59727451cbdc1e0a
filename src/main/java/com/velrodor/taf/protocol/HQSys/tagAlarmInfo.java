/*
 * Holds one alert entry (a type code, a name and an on/off switch) and converts it to and from JCE
 * tagged fields 0, 1 and 2. readFrom and writeTo must keep the same tag numbers, since peers match
 * fields by tag rather than by position.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class tagAlarmInfo extends JceStruct {
    /**
     * 类型
     **/
    public int type = 0;
    /**
     * 名称
     **/
    public String name = "";
    /**
     * 提醒开关
     **/
    public short state = 0;

    public tagAlarmInfo() {
    }

    public tagAlarmInfo(int type, String name, short state) {
        this.type = type;
        this.name = name;
        this.state = state;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The precision state is saved before the reads and put back into _jce_double_precision_
        // after them.
        _is.saveResetPrecision();
        this.type = _is.read(this.type, 0, false);
        this.name = _is.readString(1, false);
        this.state = _is.read(this.state, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.type, 0);
        // A null name is skipped, so tag 1 is left out of the output.
        if (null != this.name) {
            _os.write(this.name, 1);
        }
        _os.write(this.state, 2);
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static int cache_type;
}
