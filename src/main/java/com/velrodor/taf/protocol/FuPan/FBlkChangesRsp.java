/*
 * Response struct holding an array of SBlockChange records from the IC package, encoded under JCE
 * tag 0. A null array is left out on write, and the tag is read back as optional.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.IC.SBlockChange;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FBlkChangesRsp extends JceStruct {

        public SBlockChange[] vecData = null;

        public FBlkChangesRsp() {
        }

        public FBlkChangesRsp(SBlockChange[] vecData) {
                this.vecData = vecData;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.vecData) {
                        _os.write(this.vecData, 0);
                }
                _os.resumePrecision();
        }

        // Prototype array that tells readFrom the element type to decode
        static SBlockChange[] cache_vecData;

        static {
                // The prototype's single empty SBlockChange only names the element type for
                // decoding. It is static and shared across every instance, so it should not be
                // modified.
                cache_vecData = new SBlockChange[1];
                cache_vecData[0] = new SBlockChange();
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.vecData = _is.read(cache_vecData, 0, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
