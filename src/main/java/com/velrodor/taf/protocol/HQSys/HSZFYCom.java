/*
 * Describes one security by market code, code, name, price and change, with two DxjlUnit values on
 * the buy side and the sell side. writeTo emits tags 0 to 6 in declaration order and skips the
 * null strings and units. readFrom reads the same tags, all as optional, and uses two static
 * prototype units to decode the nested structs.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSZFYCom extends JceStruct {

	/**
	 * Prototype for tag 5, shared by every instance and used only as the type hint when reading
	 * stBuyUnit.
	 */
	static DxjlUnit cache_stBuyUnit;
	
	static {
		cache_stBuyUnit = new DxjlUnit();
	}
	/**
	 * Prototype for tag 6, used the same way for stSellUnit; both units share one type, so only
	 * the tag numbers keep buy and sell apart.
	 */
	static DxjlUnit cache_stSellUnit;
	
	static {
		cache_stSellUnit = new DxjlUnit();
	}

	/**
	 * 市场代码
	 */
	public short shtSetcode = 0;

	/**
	 * 证券代码
	 */
	public String sCode = "";

	/**
	 * 证券名称
	 */
	public String sName = "";

	public double fPrice = 0.0;

	public float fChg = 0.0F;

	public DxjlUnit stBuyUnit = null;

	public DxjlUnit stSellUnit = null;

	public HSZFYCom() {
	}

	public HSZFYCom(short shtSetcode, String sCode, String sName, double fPrice, float fChg, DxjlUnit stBuyUnit, DxjlUnit stSellUnit) {
		this.shtSetcode = shtSetcode;
		this.sCode = sCode;
		this.sName = sName;
		this.fPrice = fPrice;
		this.fChg = fChg;
		this.stBuyUnit = stBuyUnit;
		this.stSellUnit = stSellUnit;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		_os.write(shtSetcode, 0);
		if (sCode != null) {
			_os.write(sCode, 1);
		}
		if (sName != null) {
			_os.write(sName, 2);
		}
		_os.write(fPrice, 3);
		_os.write(fChg, 4);
		// Buy goes under tag 5 and sell under tag 6; exchanging these numbers would swap the two
		// sides on the other end without any error.
		if (stBuyUnit != null) {
			_os.write(stBuyUnit, 5);
		}
		if (stSellUnit != null) {
			_os.write(stSellUnit, 6);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		shtSetcode = _is.read(shtSetcode, 0, false);
		sCode = _is.readString(1, false);
		sName = _is.readString(2, false);
		fPrice = _is.read(fPrice, 3, false);
		fChg = _is.read(fChg, 4, false);
		stBuyUnit = _is.read(cache_stBuyUnit, 5, false);
		stSellUnit = _is.read(cache_stSellUnit, 6, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
