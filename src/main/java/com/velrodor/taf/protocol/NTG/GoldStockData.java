/*
 * Bundles an array of GoldStockRecord on tag 0 with a Goods on tag 1, and reads and writes them in
 * that tag order between the stream's precision save and restore calls.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * <pre>
 * 对应的课程商品的金股信息
 * </pre>
 */
public final class GoldStockData extends JceStruct {

    /**
     * One-element array whose single slot the static block fills; read gets it for tag 0 as the
     * element template, and being static it is shared by every instance.
     */
    static GoldStockRecord[] cache_list = new GoldStockRecord[1];

    static {
        cache_list[0] = new GoldStockRecord();
    }

    /**
     * <pre>
     * 金股列表记录
     * </pre>
     */
    public GoldStockRecord[] list = null;

    static Goods cache_goods = new Goods();
    /**
     * <pre>
     * 商品信息
     * </pre>
     */
    public Goods goods = null;

    public GoldStockData() {
    }

    public GoldStockData(GoldStockRecord[] list, Goods goods) {
        this.list = list;
        this.goods = goods;

    }


    public void readFrom(JceInputStream inputStream) {
        inputStream.saveResetPrecision();

        list = inputStream.read(cache_list, 0, false);

        goods = inputStream.read(cache_goods, 1, false);

        this._jce_double_precision_ = inputStream.readResumePrecision();
    }

    public void writeTo(JceOutputStream outputStream) {
        outputStream.savePrecision(_jce_double_precision_);

        // Either member is left out when null, so an object with both unset writes no field tags
        // at all.
        if (null != list) {
            outputStream.write(list, 0);
        }

        if (null != goods) {
            outputStream.write(goods, 1);
        }

        outputStream.resumePrecision();
    }

    public void display(StringBuilder display, int level) {
    }
}
