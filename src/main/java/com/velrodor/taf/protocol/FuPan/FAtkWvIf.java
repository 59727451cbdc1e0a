/*
 * Pairs a stock's info with a double wave value and encodes them under JCE tags 0 and 1;
 * FAttackWave uses it as the element type of both its wave arrays.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FAtkWvIf extends JceStruct {

        public StkInfo stk = null;

        public double dWave = 0.0D;

        public FAtkWvIf() {
        }

        public FAtkWvIf(StkInfo stk, double dWave) {
                this.stk = stk;
                this.dWave = dWave;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                if (null != this.stk) {
                        _os.write(this.stk, 0);
                }
                // The double is written while the precision saved at the start of writeTo is in
                // effect, so the save must stay before this write.
                _os.write(this.dWave, 1);
                _os.resumePrecision();
        }

        // Prototype value that tells readFrom which type to decode
        static StkInfo cache_stk;

        static {
                // Built once in the static initializer and shared by every read; it only tells
                // readFrom to decode tag 0 as StkInfo.
                cache_stk = new StkInfo();
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.stk = _is.read(cache_stk, 0, false);
                this.dWave = _is.read(this.dWave, 1, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
