/*
 * Holds a match count with its HStockID list, followed by two parallel groups of stock metrics
 * whose fields differ only by the suffix 1 or 2. The list uses tags 0 and 1, the first group tags
 * 10 to 21 and the second tags 30 to 41. Both groups are laid out in the same field order, so tag
 * N+20 in group two mirrors tag N in group one. writeTo and readFrom walk these tags in the same
 * ascending order. Strings and the array are written only when non-null, and every number is
 * always written.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStockMainTCInfo extends JceStruct
{
    /**
     * A one-element prototype that tells readFrom that tag 1 is an HStockID array. matchCount is a
     * separate field, and nothing here ties it to the array's length.
     */
    static HStockID[] cache_vMatchTC;

    static {
        cache_vMatchTC = new HStockID[1];
        cache_vMatchTC[0] = new HStockID();
    }

    /**
     * 匹配数量
     */
    public int matchCount = 0;
    /**
     * 匹配的列表
     */
    public HStockID[] vMatchTC = null;
    /**
     * 第一组数据
     */
    public int market1 = -1;
    /**
     * market1 defaults to -1 and is paired with code1 and name1 to identify group one's stock.
     */
    public String code1 = "";
    public String name1 = "";
    public int last10OnListCount1 = 0;
    /**
     * 涨跌幅
     */
    public double chg1 = 0.0;
    /**
     * 涨停次数
     */
    public int ztCount1 = 0;
    /**
     * 上涨比例
     */
    public double riseRatio1 = 0.0;
    /**
     * 连涨天数
     */
    public int iUpNDay1 = 0;
    /**
     * position1 travels as a string under tag 18 and pos1Md5 as a long under tag 19. Neither is
     * computed from the other in this class.
     */
    public String position1 = "";
    public long pos1Md5 = 0L;
    public int iTotal1 = 0;
    public int topRank1 = 0;
    /**
     * 第二组数据
     */
    public int market2 = -1;
    public String code2 = "";
    public String name2 = "";
    public int last10OnListCount2 = 0;
    /**
     * 涨跌幅
     */
    public double chg2 = 0.0;
    /**
     * 涨停次数
     */
    public int ztCount2 = 0;
    /**
     * 上涨比例
     */
    public double riseRatio2 = 0.0;
    /**
     * 连涨天数
     */
    public int iUpNDay2 = 0;
    public String position2 = "";
    public long pos2Md5 = 0L;
    public int iTotal2 = 0;
    public int topRank2 = 0;

    public HStockMainTCInfo() {
    }
    
    /**
     * Takes the 26 values in field order, group one then group two. Both groups have identical
     * parameter types in the same order, so swapping the two groups still compiles.
     */
    public HStockMainTCInfo(int matchCount, HStockID[] vMatchTC, int market1, String code1, String name1, int last10OnListCount1, double chg1, int ztCount1, double riseRatio1, int iUpNDay1, String position1, long pos1Md5, int iTotal1, int topRank1, 
                            int market2, String code2, String name2, int last10OnListCount2, double chg2, int ztCount2, double riseRatio2, int iUpNDay2, String position2, long pos2Md5, int iTotal2, int topRank2) {
        this.matchCount = matchCount;
        this.vMatchTC = vMatchTC;
        this.market1 = market1;
        this.code1 = code1;
        this.name1 = name1;
        this.last10OnListCount1 = last10OnListCount1;
        this.chg1 = chg1;
        this.ztCount1 = ztCount1;
        this.riseRatio1 = riseRatio1;
        this.iUpNDay1 = iUpNDay1;
        this.position1 = position1;
        this.pos1Md5 = pos1Md5;
        this.iTotal1 = iTotal1;
        this.topRank1 = topRank1;
        this.market2 = market2;
        this.code2 = code2;
        this.name2 = name2;
        this.last10OnListCount2 = last10OnListCount2;
        this.chg2 = chg2;
        this.ztCount2 = ztCount2;
        this.riseRatio2 = riseRatio2;
        this.iUpNDay2 = iUpNDay2;
        this.position2 = position2;
        this.pos2Md5 = pos2Md5;
        this.iTotal2 = iTotal2;
        this.topRank2 = topRank2;
    }
    
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        matchCount = _is.read(matchCount, 0, false);
        vMatchTC = _is.read(cache_vMatchTC, 1, false);
        // Tags jump from 1 to 10 here and from 21 to 30 below, so tags 2 to 9 and 22 to 29 are
        // unused. A new field can take one of them, provided readFrom and writeTo both use it.
        market1 = _is.read(market1, 10, false);
        code1 = _is.readString(11, false);
        name1 = _is.readString(12, false);
        last10OnListCount1 = _is.read(last10OnListCount1, 13, false);
        // chg1 and riseRatio1, like chg2 and riseRatio2, are doubles. They are decoded inside the
        // precision bracket opened by saveResetPrecision.
        chg1 = _is.read(chg1, 14, false);
        ztCount1 = _is.read(ztCount1, 15, false);
        riseRatio1 = _is.read(riseRatio1, 16, false);
        iUpNDay1 = _is.read(iUpNDay1, 17, false);
        position1 = _is.readString(18, false);
        pos1Md5 = _is.read(pos1Md5, 19, false);
        iTotal1 = _is.read(iTotal1, 20, false);
        topRank1 = _is.read(topRank1, 21, false);
        // Group two starts at tag 30, which is 20 above market1 at tag 10. The same offset holds
        // through topRank2 at 41, for example iUpNDay1 at 17 and iUpNDay2 at 37.
        market2 = _is.read(market2, 30, false);
        code2 = _is.readString(31, false);
        name2 = _is.readString(32, false);
        last10OnListCount2 = _is.read(last10OnListCount2, 33, false);
        chg2 = _is.read(chg2, 34, false);
        ztCount2 = _is.read(ztCount2, 35, false);
        riseRatio2 = _is.read(riseRatio2, 36, false);
        iUpNDay2 = _is.read(iUpNDay2, 37, false);
        position2 = _is.readString(38, false);
        pos2Md5 = _is.read(pos2Md5, 39, false);
        iTotal2 = _is.read(iTotal2, 40, false);
        topRank2 = _is.read(topRank2, 41, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(matchCount, 0);
        if (null != vMatchTC) {
            _os.write(vMatchTC, 1);
        }
        // Both market fields are always written, even when left at -1.
        _os.write(market1, 10);
        if (null != code1) {
            _os.write(code1, 11);
        }
        if (null != name1) {
            _os.write(name1, 12);
        }
        _os.write(last10OnListCount1, 13);
        _os.write(chg1, 14);
        _os.write(ztCount1, 15);
        _os.write(riseRatio1, 16);
        _os.write(iUpNDay1, 17);
        if (null != position1) {
            _os.write(position1, 18);
        }
        _os.write(pos1Md5, 19);
        _os.write(iTotal1, 20);
        _os.write(topRank1, 21);
        _os.write(market2, 30);
        if (null != code2) {
            _os.write(code2, 31);
        }
        if (null != name2) {
            _os.write(name2, 32);
        }
        _os.write(last10OnListCount2, 33);
        _os.write(chg2, 34);
        _os.write(ztCount2, 35);
        _os.write(riseRatio2, 36);
        _os.write(iUpNDay2, 37);
        if (null != position2) {
            _os.write(position2, 38);
        }
        _os.write(pos2Md5, 39);
        _os.write(iTotal2, 40);
        _os.write(topRank2, 41);
        _os.resumePrecision();
    }
}
