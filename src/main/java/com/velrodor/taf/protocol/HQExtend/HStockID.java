package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 通用的股票标识, 标识一个股票
 */
public final class HStockID extends JceStruct
{

    /**
     * market defaults to -1 rather than 0, so a struct that was never given a market does not read
     * as market 0.
     */
    public int market = -1;
    public String code = "";
    public String name = "";

    public HStockID() {
    }
    
    /**
     * 构造一个股票标识
     * @param m 市场
     * @param c 代码
     */
    public HStockID(int m, String c) {
        // With this constructor, name keeps its default empty string.
        market = m;
        code = c;
    }
    
    /**
     * 构造一个股票标识
     * @param m 市场
     * @param c 代码
     * @param n 名字
     */
    public HStockID(int m, String c, String n) {
        market = m;
        code = c;
        name = n;
    }

    /**
     * 显示
     * @param _os out
     * @param _level 缩进
     */
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * 读取
     * @param _is 输入流
     */
    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        market = _is.read(market, 0, false);
        code = _is.readString(1, false);
        name = _is.readString(2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * 写入
     * @param _os 输出流
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(market, 0);
        // code and name are written only when they are not null. market is always written.
        if (null != code) {
            _os.write(code, 1);
        }
        if (null != name) {
            _os.write(name, 2);
        }
        _os.resumePrecision();
    }
}
