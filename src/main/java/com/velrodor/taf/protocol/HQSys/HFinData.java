/*
 * HFinData carries one flat record of 36 numeric and string values that is serialized with tagged
 * fields through JceOutputStream and JceInputStream. Nearly every member is a double. Each field
 * maps to a fixed tag number, and writeTo and readFrom must walk the same tag-to-field pairing or
 * data lands in the wrong fields. Both methods first set up a stream precision state and then
 * restore it after the last field, and readFrom keeps the restored value for the object's next
 * write. Every field is optional on read, so a sparse message still decodes.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HFinData extends JceStruct {
    /**
     * Tags follow declaration order: shtSetCode is tag 0 and each later field takes the next
     * number, ending with dHalfYearFlag at tag 35, so a new field needs tag 36 in both writeTo and
     * readFrom.
     */
    public short shtSetCode = (short) 0;
    /**
     * Defaults to the empty string, but the full constructor can set it to null, and writeTo then
     * leaves tag 1 out entirely.
     */
    public String sCode = "";
    public double dFlowStock = 0.0d;
    public short shtAddr = (short) 0;
    public short shtHy = (short) 0;
    /**
     * lNewDate and lStartDate are long values written at tags 5 and 6, between the short shtHy and
     * the double dTotalStock.
     */
    public long lNewDate = 0;
    public long lStartDate = 0;
    public double dTotalStock = 0.0d;
    public double dNatinalStock = 0.0d;
    public double dFounderStock = 0.0d;
    public double dBStock = 0.0d;
    public double dHStock = 0.0d;
    public double dWorkerStock = 0.0d;
    public double dTotalValue = 0.0d;
    public double dFixedValue = 0.0d;
    public double dFlowValue = 0.0d;
    public double dWxValue = 0.0d;
    public double dLongValue = 0.0d;
    public double dFlowLoad = 0.0d;
    public double dLongLoad = 0.0d;
    public double dCapitalValue = 0.0d;
    public double dRightValue = 0.0d;
    public double dMainValue = 0.0d;
    public double dMainInterest = 0.0d;
    public double dOtherInterest = 0.0d;
    public double dBusInterest = 0.0d;
    public double dInvestInterest = 0.0d;
    public double dBuTieValue = 0.0d;
    public double dOutValue = 0.0d;
    public double dLoseAdjust = 0.0d;
    public double dProfitValue = 0.0d;
    public double dAfterTaxValue = 0.0d;
    public double dNetValue = 0.0d;
    public double dUnDistibuteValue = 0.0d;
    public double dAdjustValue = 0.0d;
    public double dHalfYearFlag = 0.0d;

    /**
     * Leaves every field at its declared default, which is the state readFrom starts from when it
     * is used as a decode target.
     */
    public HFinData() {
    }

    /**
     * Parameters run in tag order, and almost all are double, so two swapped arguments compile
     * without error and silently store values in the wrong fields.
     */
    public HFinData(short shtSetCode, String sCode, double dFlowStock, short shtAddr, short shtHy, long lNewDate, long lStartDate, double dTotalStock, double dNatinalStock, double dFounderStock, double dBStock, double dHStock, double dWorkerStock, double dTotalValue, double dFixedValue, double dFlowValue, double dWxValue, double dLongValue, double dFlowLoad, double dLongLoad, double dCapitalValue, double dRightValue, double dMainValue, double dMainInterest, double dOtherInterest, double dBusInterest, double dInvestInterest, double dBuTieValue, double dOutValue, double dLoseAdjust, double dProfitValue, double dAfterTaxValue, double dNetValue, double dUnDistibuteValue, double dAdjustValue, double dHalfYearFlag) {
        this.shtSetCode = shtSetCode;
        this.sCode = sCode;
        this.dFlowStock = dFlowStock;
        this.shtAddr = shtAddr;
        this.shtHy = shtHy;
        this.lNewDate = lNewDate;
        this.lStartDate = lStartDate;
        this.dTotalStock = dTotalStock;
        this.dNatinalStock = dNatinalStock;
        this.dFounderStock = dFounderStock;
        this.dBStock = dBStock;
        this.dHStock = dHStock;
        this.dWorkerStock = dWorkerStock;
        this.dTotalValue = dTotalValue;
        this.dFixedValue = dFixedValue;
        this.dFlowValue = dFlowValue;
        this.dWxValue = dWxValue;
        this.dLongValue = dLongValue;
        this.dFlowLoad = dFlowLoad;
        this.dLongLoad = dLongLoad;
        this.dCapitalValue = dCapitalValue;
        this.dRightValue = dRightValue;
        this.dMainValue = dMainValue;
        this.dMainInterest = dMainInterest;
        this.dOtherInterest = dOtherInterest;
        this.dBusInterest = dBusInterest;
        this.dInvestInterest = dInvestInterest;
        this.dBuTieValue = dBuTieValue;
        this.dOutValue = dOutValue;
        this.dLoseAdjust = dLoseAdjust;
        this.dProfitValue = dProfitValue;
        this.dAfterTaxValue = dAfterTaxValue;
        this.dNetValue = dNetValue;
        this.dUnDistibuteValue = dUnDistibuteValue;
        this.dAdjustValue = dAdjustValue;
        this.dHalfYearFlag = dHalfYearFlag;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Hands this object's precision value to the stream before any field is written;
        // resumePrecision after tag 35 closes the bracket.
        _os.savePrecision(this._jce_double_precision_);
        _os.write(this.shtSetCode, 0);
        // A null sCode is skipped rather than written, so the receiver sees tag 1 absent and
        // applies its own handling for a missing optional string.
        if (this.sCode != null) {
            _os.write(this.sCode, 1);
        }
        // From here on, each field is written with no null check because shorts, longs and doubles
        // cannot be null.
        _os.write(this.dFlowStock, 2);
        _os.write(this.shtAddr, 3);
        _os.write(this.shtHy, 4);
        _os.write(this.lNewDate, 5);
        _os.write(this.lStartDate, 6);
        _os.write(this.dTotalStock, 7);
        _os.write(this.dNatinalStock, 8);
        _os.write(this.dFounderStock, 9);
        _os.write(this.dBStock, 10);
        _os.write(this.dHStock, 11);
        _os.write(this.dWorkerStock, 12);
        _os.write(this.dTotalValue, 13);
        _os.write(this.dFixedValue, 14);
        _os.write(this.dFlowValue, 15);
        _os.write(this.dWxValue, 16);
        _os.write(this.dLongValue, 17);
        _os.write(this.dFlowLoad, 18);
        _os.write(this.dLongLoad, 19);
        _os.write(this.dCapitalValue, 20);
        _os.write(this.dRightValue, 21);
        _os.write(this.dMainValue, 22);
        _os.write(this.dMainInterest, 23);
        _os.write(this.dOtherInterest, 24);
        _os.write(this.dBusInterest, 25);
        _os.write(this.dInvestInterest, 26);
        _os.write(this.dBuTieValue, 27);
        _os.write(this.dOutValue, 28);
        _os.write(this.dLoseAdjust, 29);
        _os.write(this.dProfitValue, 30);
        _os.write(this.dAfterTaxValue, 31);
        _os.write(this.dNetValue, 32);
        _os.write(this.dUnDistibuteValue, 33);
        _os.write(this.dAdjustValue, 34);
        _os.write(this.dHalfYearFlag, 35);
        // Must run after the last write so the precision set above does not carry into whatever
        // the stream writes next.
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Opens the precision bracket for reading before the first tag; readResumePrecision at the
        // end closes it.
        _is.saveResetPrecision();
        // Every read passes the field's current value and false for required, so a missing tag
        // does not fail the decode.
        this.shtSetCode = _is.read(this.shtSetCode, 0, false);
        // Unlike the numeric reads, readString takes no fallback argument, so sCode is set to
        // whatever the stream returns for tag 1.
        this.sCode = _is.readString(1, false);
        this.dFlowStock = _is.read(this.dFlowStock, 2, false);
        this.shtAddr = _is.read(this.shtAddr, 3, false);
        this.shtHy = _is.read(this.shtHy, 4, false);
        this.lNewDate = _is.read(this.lNewDate, 5, false);
        this.lStartDate = _is.read(this.lStartDate, 6, false);
        this.dTotalStock = _is.read(this.dTotalStock, 7, false);
        this.dNatinalStock = _is.read(this.dNatinalStock, 8, false);
        this.dFounderStock = _is.read(this.dFounderStock, 9, false);
        this.dBStock = _is.read(this.dBStock, 10, false);
        this.dHStock = _is.read(this.dHStock, 11, false);
        this.dWorkerStock = _is.read(this.dWorkerStock, 12, false);
        this.dTotalValue = _is.read(this.dTotalValue, 13, false);
        this.dFixedValue = _is.read(this.dFixedValue, 14, false);
        this.dFlowValue = _is.read(this.dFlowValue, 15, false);
        this.dWxValue = _is.read(this.dWxValue, 16, false);
        this.dLongValue = _is.read(this.dLongValue, 17, false);
        this.dFlowLoad = _is.read(this.dFlowLoad, 18, false);
        this.dLongLoad = _is.read(this.dLongLoad, 19, false);
        this.dCapitalValue = _is.read(this.dCapitalValue, 20, false);
        this.dRightValue = _is.read(this.dRightValue, 21, false);
        this.dMainValue = _is.read(this.dMainValue, 22, false);
        this.dMainInterest = _is.read(this.dMainInterest, 23, false);
        this.dOtherInterest = _is.read(this.dOtherInterest, 24, false);
        this.dBusInterest = _is.read(this.dBusInterest, 25, false);
        this.dInvestInterest = _is.read(this.dInvestInterest, 26, false);
        this.dBuTieValue = _is.read(this.dBuTieValue, 27, false);
        this.dOutValue = _is.read(this.dOutValue, 28, false);
        this.dLoseAdjust = _is.read(this.dLoseAdjust, 29, false);
        this.dProfitValue = _is.read(this.dProfitValue, 30, false);
        this.dAfterTaxValue = _is.read(this.dAfterTaxValue, 31, false);
        this.dNetValue = _is.read(this.dNetValue, 32, false);
        this.dUnDistibuteValue = _is.read(this.dUnDistibuteValue, 33, false);
        this.dAdjustValue = _is.read(this.dAdjustValue, 34, false);
        this.dHalfYearFlag = _is.read(this.dHalfYearFlag, 35, false);
        // Storing the returned precision means a later writeTo of this same object hands that
        // value back to savePrecision.
        this._jce_double_precision_ = _is.readResumePrecision();
    }

    /**
     * Empty body, so calling display adds nothing to the builder at any level.
     */
    @Override
    public void display(StringBuilder builder, int level) {
    }
}
