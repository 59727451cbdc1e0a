/*
 * Describes one financial calendar entry: a required NewsBaseInfo at JCE tag 0, followed by
 * previous, forecast and published values as doubles at tags 1 to 3, and an importance level at
 * tag 4. The doubles are encoded between the precision save and resume calls.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 财经日历信息
 */
public final class CalendarInfo extends JceStruct {

    static NewsBaseInfo cache_baseInfo;
    static {
        cache_baseInfo = new NewsBaseInfo();
    }
    /**
     * 基本信息
     */
    public NewsBaseInfo baseInfo = null;
    /**
     * The previous and forecast values have no descriptive comments but travel as doubles at tags
     * 1 and 2.
     */
    public double preValue = 0.0D;
    public double forecastValue = 0.0D;
    /**
     * 实际值
     */
    public double publishValue = 0.0D;
    /**
     * 重要性
     */
    public int startLevel = 0;

    public CalendarInfo() {
    }

    public CalendarInfo(NewsBaseInfo baseInfo, double preValue, double forecastValue, double publishValue, int startLevel) {
        this.baseInfo = baseInfo;
        this.preValue = preValue;
        this.forecastValue = forecastValue;
        this.publishValue = publishValue;
        this.startLevel = startLevel;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.savePrecision(_jce_double_precision_);
        // baseInfo is written without a null check, so it is expected to be set before writeTo.
        os.write(baseInfo, 0);
        os.write(preValue, 1);
        os.write(forecastValue, 2);
        os.write(publishValue, 3);
        os.write(startLevel, 4);
        os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream is) {
        is.saveResetPrecision();
        // Only baseInfo is required; the three values and the level are read as optional.
        baseInfo = is.read(cache_baseInfo, 0, true);
        // The current field value is passed as the default for each optional read.
        preValue = is.read(preValue, 1, false);
        forecastValue = is.read(forecastValue, 2, false);
        publishValue = is.read(publishValue, 3, false);
        startLevel = is.read(startLevel, 4, false);
        _jce_double_precision_ = is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
