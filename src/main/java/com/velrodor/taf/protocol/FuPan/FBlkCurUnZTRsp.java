/*
 * Response struct holding an array of FBlockStockUnZT entries under JCE tag 0. writeTo omits the
 * tag when the array is null, and readFrom reads it as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FBlkCurUnZTRsp extends JceStruct {

        public FBlockStockUnZT[] vecStock = null;

        public FBlkCurUnZTRsp() {
        }

        public FBlkCurUnZTRsp(FBlockStockUnZT[] vecStock) {
                this.vecStock = vecStock;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.vecStock) {
                        _os.write(this.vecStock, 0);
                }
                _os.resumePrecision();
        }

        // Prototype array that tells readFrom the element type to decode
        static FBlockStockUnZT[] cache_vecStock;

        static {
                // Created once when the class loads. Its single default element tells readFrom to
                // decode tag 0 as an FBlockStockUnZT array, and because it is static it is shared
                // by every instance.
                cache_vecStock = new FBlockStockUnZT[1];
                cache_vecStock[0] = new FBlockStockUnZT();
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.vecStock = _is.read(cache_vecStock, 0, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
