package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * Field numbers are market 0, code 1, name 2, driveLogic 3, newFlag 4 and effectiveTime 5; keep
 * both methods in step.
 */
public final class RecentDayThemeNode extends JceStruct {
    public RecentDayThemeNode(){

    }

    public RecentDayThemeNode(short market, String code, String name,
                              String  driveLogic, short newFlag, long effectiveTime) {
        this.market = market;
        this.code = code;
        this.name = name;
        this.driveLogic = driveLogic;
        this.newFlag = newFlag;
        this.effectiveTime = effectiveTime;
    }

    public short  market = 0;
    public String code = "";
    public String name = "";
    public String driveLogic = "";
    /**
     * A node built with the no-arg constructor carries newFlag -1 unless readFrom or a caller sets
     * it.
     */
    public short newFlag = -1;
    public long effectiveTime = 0L;

    @Override
    public void display(StringBuilder builder, int level) {
    }


    @Override
    public void readFrom(b_2 inputStream) {
        inputStream.G();
        this.market= inputStream.k(this.market, 0, false);
        this.code = inputStream.F(1, false);
        this.name=inputStream.F(2,false);
        this.driveLogic=inputStream.F(3,false);
        this.newFlag= inputStream.k(this.newFlag, 4, false);
        this.effectiveTime= inputStream.f(this.effectiveTime, 5, false);
        // The precision value is read last, after all six fields, as in the other structs.
        this._jce_double_precision_= inputStream.E();

    }

    @Override
    public void writeTo(c_2 outputStream) {
        outputStream.e(this._jce_double_precision_);
        outputStream.r(this.market,0);

        // Null strings are skipped on write; the two shorts and effectiveTime always go out.
        if (this.code != null) {
            outputStream.o(this.code,1);
        }
        if(this.name !=null){
            outputStream.o(this.name,2);
        }
        if(this.driveLogic!=null){
            outputStream.o(this.driveLogic,3);
        }
        outputStream.r(this.newFlag,4);
        outputStream.l(this.effectiveTime,5);
        outputStream.d();
    }

}
