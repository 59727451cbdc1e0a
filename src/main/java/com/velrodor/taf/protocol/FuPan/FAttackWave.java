/*
 * Groups two lists of FAtkWvIf entries, an attack-wave list and a turn-round-wave list, under one
 * int date and writes them to the JCE stream under tags 0, 1 and 2. writeTo always writes the date
 * but drops either list when it is null. readFrom reads all three tags as optional. The two static
 * one-element arrays are filled in the static block and only mark the element type for tags 1 and
 * 2.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

        final public class FAttackWave extends JceStruct {

        public int nDate = 0;

        public FAtkWvIf[] vecAttackWave = null;

        public FAtkWvIf[] vecTurnRoundWave = null;

        public FAttackWave() {
        }

        public FAttackWave(int nDate, FAtkWvIf[] vecAttackWave, FAtkWvIf[] vecTurnRoundWave) {
                this.nDate = nDate;
                this.vecAttackWave = vecAttackWave;
                this.vecTurnRoundWave = vecTurnRoundWave;
        }

        public void writeTo(JceOutputStream _os) {
                _os.savePrecision(_jce_double_precision_);
                // nDate is always written, so even an otherwise empty object encodes tag 0, with
                // the value 0 by default.
                _os.write(this.nDate, 0);
                if (null != this.vecAttackWave) {
                        _os.write(this.vecAttackWave, 1);
                }
                if (null != this.vecTurnRoundWave) {
                        _os.write(this.vecTurnRoundWave, 2);
                }
                _os.resumePrecision();
        }

        // Prototype arrays that tell readFrom the element types to decode
        static FAtkWvIf[] cache_vecAttackWave;
        static FAtkWvIf[] cache_vecTurnRoundWave;

        static {
                cache_vecAttackWave = new FAtkWvIf[1];
                cache_vecAttackWave[0] = new FAtkWvIf();

                cache_vecTurnRoundWave = new FAtkWvIf[1];
                cache_vecTurnRoundWave[0] = new FAtkWvIf();
        }

        public void readFrom(JceInputStream _is) {
                _is.saveResetPrecision();
                this.nDate = _is.read(this.nDate, 0, false);
                this.vecAttackWave = _is.read(cache_vecAttackWave, 1, false);
                this.vecTurnRoundWave = _is.read(cache_vecTurnRoundWave, 2, false);
                _jce_double_precision_ = _is.readResumePrecision();
        }

        @SuppressWarnings("unused")
        public void display(StringBuilder _os, int _level) {

        }

}
