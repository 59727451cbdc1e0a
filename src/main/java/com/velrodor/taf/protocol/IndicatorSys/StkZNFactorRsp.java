/*
 * Bundles three arrays in a JCE struct: HitFactorInfo at tag 0, PoolInfo at tag 1 and ThemeInfo at
 * tag 2. writeTo leaves out each null array. readFrom reads each tag as optional, using that tag's
 * own one-element static sample.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure StkZNFactorRsp (JCE): fields in tag order.
 */
public final class StkZNFactorRsp extends JceStruct {
    public HitFactorInfo[] vecHitFactor = null;
    public PoolInfo[] vecSelectedPool = null;
    public ThemeInfo[] vecThemeInfo = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vecHitFactor) {
            _os.write(vecHitFactor, 0);
        }
        if (null != vecSelectedPool) {
            _os.write(vecSelectedPool, 1);
        }
        if (null != vecThemeInfo) {
            _os.write(vecThemeInfo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vecHitFactor = _is.read(cache_vecHitFactor, 0, false);
        vecSelectedPool = _is.read(cache_vecSelectedPool, 1, false);
        vecThemeInfo = _is.read(cache_vecThemeInfo, 2, false);
    }

    /**
     * Each sample holds one default-constructed element of the matching type and is shared by
     * every instance.
     */
    static HitFactorInfo[] cache_vecHitFactor = new HitFactorInfo[]{new HitFactorInfo()};
    static PoolInfo[] cache_vecSelectedPool = new PoolInfo[]{new PoolInfo()};
    static ThemeInfo[] cache_vecThemeInfo = new ThemeInfo[]{new ThemeInfo()};
}
