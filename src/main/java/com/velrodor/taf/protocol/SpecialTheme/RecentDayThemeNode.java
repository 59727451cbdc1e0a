/*
 * Describes one node as JCE tags 0 to 5: a market value, a code, a name, a drive-logic text, a new
 * flag and an effective time. All its members are primitives or strings, so it needs no template
 * fields.
 */
package com.velrodor.taf.protocol.SpecialTheme;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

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
     * Defaults to -1, so a node from the no-argument constructor sends -1 as tag 4 unless it is
     * set.
     */
    public short newFlag = -1;
    public long effectiveTime = 0L;

    @Override
    public void display(StringBuilder builder, int level) {
    }


    @Override
    public void readFrom(JceInputStream inputStream) {
        // The reset comes before tag 0 and readResumePrecision after tag 5, and the result is kept
        // for writeTo.
        inputStream.saveResetPrecision();
        this.market= inputStream.read(this.market, 0, false);
        this.code = inputStream.readString(1, false);
        this.name=inputStream.readString(2,false);
        this.driveLogic=inputStream.readString(3,false);
        this.newFlag= inputStream.read(this.newFlag, 4, false);
        this.effectiveTime= inputStream.read(this.effectiveTime, 5, false);
        this._jce_double_precision_= inputStream.readResumePrecision();

    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(this._jce_double_precision_);
        outputStream.write(this.market,0);

        // The strings start as empty strings, so they are written unless set to null.
        if (this.code != null) {
            outputStream.write(this.code,1);
        }
        if(this.name !=null){
            outputStream.write(this.name,2);
        }
        if(this.driveLogic!=null){
            outputStream.write(this.driveLogic,3);
        }
        outputStream.write(this.newFlag,4);
        // Tags 0, 4 and 5 are always present in the output.
        outputStream.write(this.effectiveTime,5);
        outputStream.resumePrecision();
    }

}
