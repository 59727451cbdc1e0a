/*
 * Response for gold-stock queries: a status code, a message and one GoldStockData payload, written
 * and read under tags 0, 1 and 2. cache_data is the type template the reader uses for tag 2.
 */
package com.velrodor.taf.protocol.NTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class GetGoldStockRsp extends JceStruct {

    static int cache_ret = 0;

    public int ret = 0;//返回值
    public String message = "";//返回消息
    public GoldStockData data = null;//金股信息

    @Override
    public void display(StringBuilder builder, int level) {

    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.savePrecision(this._jce_double_precision_);
        output.write(this.ret, 0);
        if (null != this.message) {
            output.write(this.message, 1);
        }
        // data is omitted when null, so tag 2 is then simply absent from the encoded response.
        if (this.data != null) {
            output.write(this.data, 2);
        }
        output.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.saveResetPrecision();
        this.ret = input.read(this.ret, 0, false);
        this.message = input.readString(1, false);
        this.data = input.read(cache_data, 2, false);
        this._jce_double_precision_ = input.readResumePrecision();
    }

    static {
        // This block runs before the cache_data declaration below. That declaration has no
        // initializer, so it does not reset the value set here.
        cache_data = new GoldStockData();

    }

    static GoldStockData cache_data;

    public GetGoldStockRsp() {

    }

    public GetGoldStockRsp(int ret, String message, GoldStockData data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }
}
