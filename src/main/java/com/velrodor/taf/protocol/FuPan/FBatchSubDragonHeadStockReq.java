/*
 * Request struct carrying a HeaderInfo, an array of FSubDragonHeadBlkInfo subjects and a long
 * refresh time, encoded under JCE tags 0, 1 and 2. writeTo skips the header or the subject array
 * when null but always writes the refresh time. readFrom reads every tag as optional. The static
 * block creates the header and array prototypes that tell readFrom which types to decode at tags 0
 * and 1.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FBatchSubDragonHeadStockReq extends JceStruct {

        public HeaderInfo stHeader = null;

        public FSubDragonHeadBlkInfo[] vecSubject = null;

        public long lRefreshTime = 0L;

        public FBatchSubDragonHeadStockReq() {
        }

        public FBatchSubDragonHeadStockReq(HeaderInfo stHeader, FSubDragonHeadBlkInfo[] vecSubject, long lRefreshTime) {
                this.stHeader = stHeader;
                this.vecSubject = vecSubject;
                this.lRefreshTime = lRefreshTime;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.stHeader) {
                        _os.write(this.stHeader, 0);
                }
                if (null != this.vecSubject) {
                        _os.write(this.vecSubject, 1);
                }
                // Always written, so an unset refresh time still goes out as 0 under tag 2.
                _os.write(this.lRefreshTime, 2);
                _os.resumePrecision();
        }

        // Prototype values that tell readFrom which types to decode
        static HeaderInfo cache_stHeader;
        static FSubDragonHeadBlkInfo[] cache_vecSubject;

        static {
                cache_stHeader = new HeaderInfo();
                cache_vecSubject = new FSubDragonHeadBlkInfo[1];
                cache_vecSubject[0] = new FSubDragonHeadBlkInfo();
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.stHeader = _is.read(cache_stHeader, 0, false);
                this.vecSubject = _is.read(cache_vecSubject, 1, false);
                // The current lRefreshTime is passed in as the value to use when tag 2 is absent.
                this.lRefreshTime = _is.read(this.lRefreshTime, 2, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
