/*
 * Holds one record made of a market, a code, two int dates, a long run of doubles, two longs and
 * three strings, and converts it to and from the tagged Jce binary form. writeTo emits each field
 * under a fixed tag from 1 to 50 in declaration order. readFrom asks for the same tags in the same
 * order, so writeTo, readFrom and any peer must agree on each field's tag. Only tags 1 and 2 are
 * read as required. Both methods wrap their field work in a precision save and restore on the
 * stream.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * A final, mutable carrier with public fields: callers set and read the fields directly, and
 * readFrom fills the instance it is called on.
 */
public final class SCWData extends JceStruct {
    /**
     * shtMarket (tag 1) and sCode (tag 2) are the only fields readFrom marks as required, so a
     * decoded record always asks the stream for both.
     */
    public short shtMarket;
    public String sCode;
    /**
     * iUpdateDate and iIPODate are ints on the wire (tags 3 and 4), while lBGQ and lVer further
     * down are longs, so each goes through a different write overload.
     */
    public int iUpdateDate;
    public int iIPODate;
    /**
     * Tags 5 through 41 are all doubles, numbered in the same order as these declarations, and
     * readFrom treats each one as optional.
     */
    public double dZGB;
    public double dLTGB;
    public double dBShare;
    public double dHShare;
    public double dPerCapitaHold;
    public double dMGSY;
    public double dMGJZC;
    public double dTZMGJZC;
    public double dMGGJJ;
    public double dMGWFPLR;
    public double dYYSRTB;
    public double dJLRTB;
    public double dJZCSYL;
    public double dJLL;
    public double dYYLRL;
    public double dXSMLL;
    public double dLDBL;
    public double dZCFZBL;
    public double dGDQYB;
    public double dYYSR;
    public double dYYCB;
    public double dTZSY;
    public double dYYLR;
    public double dYYWSZ;
    public double dLRZE;
    public double dJLR;
    public double dZZC;
    public double dLDZC;
    public double dGDZC;
    public double dWXZC;
    public double dCQGQTZ;
    public double dZFZ;
    public double dLDFZ;
    public double dCQFZ;
    public double dJZC;
    public double dZBGJJ;
    public double dWFPLR;
    /**
     * lBGQ at tag 42 breaks the run of doubles; dFXJ resumes it at tag 44, after the string at tag
     * 43.
     */
    public long lBGQ;
    /**
     * sSSHY (tag 43) and sSSHYCode (tag 50) are the only fields that writeTo checks for null
     * before writing.
     */
    public String sSSHY;
    public double dFXJ;
    public long lVer;
    public double dMGSYDT;
    public double dMGJZCDT;
    public double dYYSRZZL;
    public double dJLRZZL;
    public String sSSHYCode;

    /**
     * Starts every number at zero and every string at empty, so a new instance has no null fields
     * before it is written or filled by readFrom.
     */
    public SCWData() {
        this.shtMarket = (short) 0;
        this.sCode = "";
        this.iUpdateDate = 0;
        this.iIPODate = 0;
        this.dZGB = 0.0d;
        this.dLTGB = 0.0d;
        this.dBShare = 0.0d;
        this.dHShare = 0.0d;
        this.dPerCapitaHold = 0.0d;
        this.dMGSY = 0.0d;
        this.dMGJZC = 0.0d;
        this.dTZMGJZC = 0.0d;
        this.dMGGJJ = 0.0d;
        this.dMGWFPLR = 0.0d;
        this.dYYSRTB = 0.0d;
        this.dJLRTB = 0.0d;
        this.dJZCSYL = 0.0d;
        this.dJLL = 0.0d;
        this.dYYLRL = 0.0d;
        this.dXSMLL = 0.0d;
        this.dLDBL = 0.0d;
        this.dZCFZBL = 0.0d;
        this.dGDQYB = 0.0d;
        this.dYYSR = 0.0d;
        this.dYYCB = 0.0d;
        this.dTZSY = 0.0d;
        this.dYYLR = 0.0d;
        this.dYYWSZ = 0.0d;
        this.dLRZE = 0.0d;
        this.dJLR = 0.0d;
        this.dZZC = 0.0d;
        this.dLDZC = 0.0d;
        this.dGDZC = 0.0d;
        this.dWXZC = 0.0d;
        this.dCQGQTZ = 0.0d;
        this.dZFZ = 0.0d;
        this.dLDFZ = 0.0d;
        this.dCQFZ = 0.0d;
        this.dJZC = 0.0d;
        this.dZBGJJ = 0.0d;
        this.dWFPLR = 0.0d;
        this.lBGQ = 0;
        this.sSSHY = "";
        this.dFXJ = 0.0d;
        this.lVer = 0;
        this.dMGSYDT = 0.0d;
        this.dMGJZCDT = 0.0d;
        this.dYYSRZZL = 0.0d;
        this.dJLRZZL = 0.0d;
        this.sSSHYCode = "";
    }

    /**
     * Takes one value per field, in tag order from shtMarket (1) to sSSHYCode (50). The defaults
     * are assigned first and each argument then overwrites its field, so the finished object holds
     * exactly the arguments, including any null strings.
     */
    public SCWData(short shtMarket, String sCode, int iUpdateDate, int iIPODate, double dZGB, double dLTGB, double dBShare, double dHShare, double dPerCapitaHold, double dMGSY, double dMGJZC, double dTZMGJZC, double dMGGJJ, double dMGWFPLR, double dYYSRTB, double dJLRTB, double dJZCSYL, double dJLL, double dYYLRL, double dXSMLL, double dLDBL, double dZCFZBL, double dGDQYB, double dYYSR, double dYYCB, double dTZSY, double dYYLR, double dYYWSZ, double dLRZE, double dJLR, double dZZC, double dLDZC, double dGDZC, double dWXZC, double dCQGQTZ, double dZFZ, double dLDFZ, double dCQFZ, double dJZC, double dZBGJJ, double dWFPLR, long lBGQ, String sSSHY, double dFXJ, long lVer, double dMGSYDT, double dMGJZCDT, double dYYSRZZL, double dJLRZZL, String sSSHYCode) {
        this.shtMarket = (short) 0;
        this.sCode = "";
        this.iUpdateDate = 0;
        this.iIPODate = 0;
        this.dZGB = 0.0d;
        this.dLTGB = 0.0d;
        this.dBShare = 0.0d;
        this.dHShare = 0.0d;
        this.dPerCapitaHold = 0.0d;
        this.dMGSY = 0.0d;
        this.dMGJZC = 0.0d;
        this.dTZMGJZC = 0.0d;
        this.dMGGJJ = 0.0d;
        this.dMGWFPLR = 0.0d;
        this.dYYSRTB = 0.0d;
        this.dJLRTB = 0.0d;
        this.dJZCSYL = 0.0d;
        this.dJLL = 0.0d;
        this.dYYLRL = 0.0d;
        this.dXSMLL = 0.0d;
        this.dLDBL = 0.0d;
        this.dZCFZBL = 0.0d;
        this.dGDQYB = 0.0d;
        this.dYYSR = 0.0d;
        this.dYYCB = 0.0d;
        this.dTZSY = 0.0d;
        this.dYYLR = 0.0d;
        this.dYYWSZ = 0.0d;
        this.dLRZE = 0.0d;
        this.dJLR = 0.0d;
        this.dZZC = 0.0d;
        this.dLDZC = 0.0d;
        this.dGDZC = 0.0d;
        this.dWXZC = 0.0d;
        this.dCQGQTZ = 0.0d;
        this.dZFZ = 0.0d;
        this.dLDFZ = 0.0d;
        this.dCQFZ = 0.0d;
        this.dJZC = 0.0d;
        this.dZBGJJ = 0.0d;
        this.dWFPLR = 0.0d;
        this.lBGQ = 0;
        this.sSSHY = "";
        this.dFXJ = 0.0d;
        this.lVer = 0;
        this.dMGSYDT = 0.0d;
        this.dMGJZCDT = 0.0d;
        this.dYYSRZZL = 0.0d;
        this.dJLRZZL = 0.0d;
        this.sSSHYCode = "";
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.iUpdateDate = iUpdateDate;
        this.iIPODate = iIPODate;
        this.dZGB = dZGB;
        this.dLTGB = dLTGB;
        this.dBShare = dBShare;
        this.dHShare = dHShare;
        this.dPerCapitaHold = dPerCapitaHold;
        this.dMGSY = dMGSY;
        this.dMGJZC = dMGJZC;
        this.dTZMGJZC = dTZMGJZC;
        this.dMGGJJ = dMGGJJ;
        this.dMGWFPLR = dMGWFPLR;
        this.dYYSRTB = dYYSRTB;
        this.dJLRTB = dJLRTB;
        this.dJZCSYL = dJZCSYL;
        this.dJLL = dJLL;
        this.dYYLRL = dYYLRL;
        this.dXSMLL = dXSMLL;
        this.dLDBL = dLDBL;
        this.dZCFZBL = dZCFZBL;
        this.dGDQYB = dGDQYB;
        this.dYYSR = dYYSR;
        this.dYYCB = dYYCB;
        this.dTZSY = dTZSY;
        this.dYYLR = dYYLR;
        this.dYYWSZ = dYYWSZ;
        this.dLRZE = dLRZE;
        this.dJLR = dJLR;
        this.dZZC = dZZC;
        this.dLDZC = dLDZC;
        this.dGDZC = dGDZC;
        this.dWXZC = dWXZC;
        this.dCQGQTZ = dCQGQTZ;
        this.dZFZ = dZFZ;
        this.dLDFZ = dLDFZ;
        this.dCQFZ = dCQFZ;
        this.dJZC = dJZC;
        this.dZBGJJ = dZBGJJ;
        this.dWFPLR = dWFPLR;
        this.lBGQ = lBGQ;
        this.sSSHY = sSSHY;
        this.dFXJ = dFXJ;
        this.lVer = lVer;
        this.dMGSYDT = dMGSYDT;
        this.dMGJZCDT = dMGJZCDT;
        this.dYYSRZZL = dYYSRZZL;
        this.dJLRZZL = dJLRZZL;
        this.sSSHYCode = sSSHYCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Saves this instance's double precision setting on the stream before the first field is
        // written. The resumePrecision call at the end closes the pair, so any return added
        // between them would skip the restore.
        _os.savePrecision(this._jce_double_precision_);
        // Fields go out in ascending tag order, the same order readFrom requests them in. Changing
        // a tag number here without changing readFrom, and every peer, would make that field land
        // under the wrong tag.
        _os.write(this.shtMarket, 1);
        // sCode is written with no null check, unlike the strings at tags 43 and 50; the
        // constructors start it as empty.
        _os.write(this.sCode, 2);
        _os.write(this.iUpdateDate, 3);
        _os.write(this.iIPODate, 4);
        _os.write(this.dZGB, 5);
        _os.write(this.dLTGB, 6);
        _os.write(this.dBShare, 7);
        _os.write(this.dHShare, 8);
        _os.write(this.dPerCapitaHold, 9);
        _os.write(this.dMGSY, 10);
        _os.write(this.dMGJZC, 11);
        _os.write(this.dTZMGJZC, 12);
        _os.write(this.dMGGJJ, 13);
        _os.write(this.dMGWFPLR, 14);
        _os.write(this.dYYSRTB, 15);
        _os.write(this.dJLRTB, 16);
        _os.write(this.dJZCSYL, 17);
        _os.write(this.dJLL, 18);
        _os.write(this.dYYLRL, 19);
        _os.write(this.dXSMLL, 20);
        _os.write(this.dLDBL, 21);
        _os.write(this.dZCFZBL, 22);
        _os.write(this.dGDQYB, 23);
        _os.write(this.dYYSR, 24);
        _os.write(this.dYYCB, 25);
        _os.write(this.dTZSY, 26);
        _os.write(this.dYYLR, 27);
        _os.write(this.dYYWSZ, 28);
        _os.write(this.dLRZE, 29);
        _os.write(this.dJLR, 30);
        _os.write(this.dZZC, 31);
        _os.write(this.dLDZC, 32);
        _os.write(this.dGDZC, 33);
        _os.write(this.dWXZC, 34);
        _os.write(this.dCQGQTZ, 35);
        _os.write(this.dZFZ, 36);
        _os.write(this.dLDFZ, 37);
        _os.write(this.dCQFZ, 38);
        _os.write(this.dJZC, 39);
        _os.write(this.dZBGJJ, 40);
        _os.write(this.dWFPLR, 41);
        _os.write(this.lBGQ, 42);
        // When sSSHY is null, tag 43 is left out of the output entirely. readFrom asks for tag 43
        // as optional, so a record without it is still accepted.
        if (this.sSSHY != null) {
            _os.write(this.sSSHY, 43);
        }
        _os.write(this.dFXJ, 44);
        _os.write(this.lVer, 45);
        _os.write(this.dMGSYDT, 46);
        _os.write(this.dMGJZCDT, 47);
        _os.write(this.dYYSRZZL, 48);
        _os.write(this.dJLRZZL, 49);
        // The same null rule as tag 43 applies to sSSHYCode at tag 50, the last tag written.
        if (this.sSSHYCode != null) {
            _os.write(this.sSSHYCode, 50);
        }
        // Closes the precision pair opened by savePrecision at the start of writeTo.
        _os.resumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // saveResetPrecision opens the read and readResumePrecision closes it. The value
        // readResumePrecision returns replaces _jce_double_precision_, so decoding also changes
        // the precision that a later writeTo saves.
        _is.saveResetPrecision();
        // Each read passes the field's current value along with its tag and a required flag. Here
        // the flag is true, so tag 1 must be present in the input.
        this.shtMarket = _is.read(this.shtMarket, 1, true);
        // Strings use readString, which takes only the tag and the flag and no current value. Tag
        // 2 is required like tag 1.
        this.sCode = _is.readString(2, true);
        // From tag 3 on, every tag is read with the flag false. When the tag is absent, read's
        // result falls back to the value passed in, which is the field's current value: zero on a
        // new instance, or the earlier value on a reused one.
        this.iUpdateDate = _is.read(this.iUpdateDate, 3, false);
        this.iIPODate = _is.read(this.iIPODate, 4, false);
        this.dZGB = _is.read(this.dZGB, 5, false);
        this.dLTGB = _is.read(this.dLTGB, 6, false);
        this.dBShare = _is.read(this.dBShare, 7, false);
        this.dHShare = _is.read(this.dHShare, 8, false);
        this.dPerCapitaHold = _is.read(this.dPerCapitaHold, 9, false);
        this.dMGSY = _is.read(this.dMGSY, 10, false);
        this.dMGJZC = _is.read(this.dMGJZC, 11, false);
        this.dTZMGJZC = _is.read(this.dTZMGJZC, 12, false);
        this.dMGGJJ = _is.read(this.dMGGJJ, 13, false);
        this.dMGWFPLR = _is.read(this.dMGWFPLR, 14, false);
        this.dYYSRTB = _is.read(this.dYYSRTB, 15, false);
        this.dJLRTB = _is.read(this.dJLRTB, 16, false);
        this.dJZCSYL = _is.read(this.dJZCSYL, 17, false);
        this.dJLL = _is.read(this.dJLL, 18, false);
        this.dYYLRL = _is.read(this.dYYLRL, 19, false);
        this.dXSMLL = _is.read(this.dXSMLL, 20, false);
        this.dLDBL = _is.read(this.dLDBL, 21, false);
        this.dZCFZBL = _is.read(this.dZCFZBL, 22, false);
        this.dGDQYB = _is.read(this.dGDQYB, 23, false);
        this.dYYSR = _is.read(this.dYYSR, 24, false);
        this.dYYCB = _is.read(this.dYYCB, 25, false);
        this.dTZSY = _is.read(this.dTZSY, 26, false);
        this.dYYLR = _is.read(this.dYYLR, 27, false);
        this.dYYWSZ = _is.read(this.dYYWSZ, 28, false);
        this.dLRZE = _is.read(this.dLRZE, 29, false);
        this.dJLR = _is.read(this.dJLR, 30, false);
        this.dZZC = _is.read(this.dZZC, 31, false);
        this.dLDZC = _is.read(this.dLDZC, 32, false);
        this.dGDZC = _is.read(this.dGDZC, 33, false);
        this.dWXZC = _is.read(this.dWXZC, 34, false);
        this.dCQGQTZ = _is.read(this.dCQGQTZ, 35, false);
        this.dZFZ = _is.read(this.dZFZ, 36, false);
        this.dLDFZ = _is.read(this.dLDFZ, 37, false);
        this.dCQFZ = _is.read(this.dCQFZ, 38, false);
        this.dJZC = _is.read(this.dJZC, 39, false);
        this.dZBGJJ = _is.read(this.dZBGJJ, 40, false);
        this.dWFPLR = _is.read(this.dWFPLR, 41, false);
        this.lBGQ = _is.read(this.lBGQ, 42, false);
        // sSSHY is read with readString and no fallback argument. Unlike the numeric fields, it
        // does not pass its prior value in when tag 43 is absent.
        this.sSSHY = _is.readString(43, false);
        this.dFXJ = _is.read(this.dFXJ, 44, false);
        this.lVer = _is.read(this.lVer, 45, false);
        this.dMGSYDT = _is.read(this.dMGSYDT, 46, false);
        this.dMGJZCDT = _is.read(this.dMGJZCDT, 47, false);
        this.dYYSRZZL = _is.read(this.dYYSRZZL, 48, false);
        this.dJLRZZL = _is.read(this.dJLRZZL, 49, false);
        // sSSHYCode is the last tag (50) and is read the same way as sSSHY, as an optional string
        // with no fallback argument.
        this.sSSHYCode = _is.readString(50, false);
        // Ends the precision pair begun by saveResetPrecision and stores the result on the
        // instance.
        this._jce_double_precision_ = _is.readResumePrecision();
    }
}
