/*
 * Request struct with a HeaderInfo followed by six int parameters, encoded under JCE tags 0 to 6.
 * Only the header can be absent from the output; every int is written even when left at its
 * default. readFrom reads all seven tags as optional, in the same order.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FBlkChangesReq extends JceStruct {

        static int cache_eType = 0;

        public HeaderInfo stHeader = null;

        public int iDate = 0;

        public int eType = 0;

        /**
         * Defaults to 2, unlike the other ints. A request built with the no-argument constructor
         * sends 2 under tag 3 unless this is changed, and readFrom passes this 2 in as the
         * fallback for tag 3.
         */
        public int iBlkLeadStockNum = 2;

        public int iWantNum = 0;

        public int iPos = 0;

        public int iBlockType = 0;

        public FBlkChangesReq() {
        }

        /**
         * Sets every field directly, including iBlkLeadStockNum, so the default of 2 applies only
         * to objects made with the no-argument constructor.
         */
        public FBlkChangesReq(HeaderInfo stHeader, int iDate, int eType, int iBlkLeadStockNum, int iWantNum, int iPos, int iBlockType) {
                this.stHeader = stHeader;
                this.iDate = iDate;
                this.eType = eType;
                this.iBlkLeadStockNum = iBlkLeadStockNum;
                this.iWantNum = iWantNum;
                this.iPos = iPos;
                this.iBlockType = iBlockType;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.stHeader) {
                        _os.write(this.stHeader, 0);
                }
                _os.write(this.iDate, 1);
                _os.write(this.eType, 2);
                _os.write(this.iBlkLeadStockNum, 3);
                _os.write(this.iWantNum, 4);
                _os.write(this.iPos, 5);
                _os.write(this.iBlockType, 6);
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
                this.iDate = _is.read(this.iDate, 1, false);
                this.eType = _is.read(this.eType, 2, false);
                this.iBlkLeadStockNum = _is.read(this.iBlkLeadStockNum, 3, false);
                this.iWantNum = _is.read(this.iWantNum, 4, false);
                this.iPos = _is.read(this.iPos, 5, false);
                this.iBlockType = _is.read(this.iBlockType, 6, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
