/*
 * Holds a byte array and a string, encoded under JCE tags 0 and 1. Either one is left out of the
 * output when null and is read back as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

final public class ClientInfo extends JceStruct {

        public byte[] vGuid = null;
        public String sXua = "";

        public ClientInfo() {
        }

        public ClientInfo(byte[] vGuid, String sXua) {
                this.vGuid = vGuid;
                this.sXua = sXua;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.vGuid) {
                        _os.write(this.vGuid, 0);
                }
                if (null != this.sXua) {
                        _os.write(this.sXua, 1);
                }
                _os.resumePrecision();
        }

        // Prototype array that tells readFrom the element type to decode
        static byte[] cache_vGuid;

        static {
                // The single 0 only fills the slot; what matters is that the element type is byte,
                // which makes readFrom decode tag 0 as a byte array.
                cache_vGuid = new byte[1];
                cache_vGuid[0] = 0;
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.vGuid = _is.read(cache_vGuid, 0, false);
                // sXua uses readString, so it needs no prototype.
                this.sXua = _is.readString(1, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
