/*
 * Request struct with a HeaderInfo, a code string and three ints, encoded under JCE tags 0 to 4.
 * writeTo leaves out the header and the code when they are null and always writes the ints.
 * readFrom reads every tag as optional, using the static HeaderInfo prototype for tag 0 and
 * readString for tag 1.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FBlkCurUnZTReq extends JceStruct {

        public HeaderInfo stHeader = null;

        public String sCode = "";

        /**
         * Defaults to 5, so a request made with the no-argument constructor sends 5 under tag 2
         * unless it is set; the other ints default to 0.
         */
        public int iWantNum = 5;

        public int iPos = 0;

        public int iDate = 0;

        public FBlkCurUnZTReq() {
        }

        public FBlkCurUnZTReq(HeaderInfo stHeader, String sCode, int iWantNum, int iPos, int iDate) {
                this.stHeader = stHeader;
                this.sCode = sCode;
                this.iWantNum = iWantNum;
                this.iPos = iPos;
                this.iDate = iDate;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.stHeader) {
                        _os.write(this.stHeader, 0);
                }
                if (null != this.sCode) {
                        _os.write(this.sCode, 1);
                }
                _os.write(this.iWantNum, 2);
                _os.write(this.iPos, 3);
                _os.write(this.iDate, 4);
                _os.resumePrecision();
        }

        // Prototype value that tells readFrom which type to decode
        static HeaderInfo cache_stHeader;

        static {
                cache_stHeader = new HeaderInfo();
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.stHeader = _is.read(cache_stHeader, 0, false);
                // Strings are read with readString rather than through a prototype, so no cache
                // field is needed for sCode.
                this.sCode = _is.readString(1, false);
                this.iWantNum = _is.read(this.iWantNum, 2, false);
                this.iPos = _is.read(this.iPos, 3, false);
                this.iDate = _is.read(this.iDate, 4, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
