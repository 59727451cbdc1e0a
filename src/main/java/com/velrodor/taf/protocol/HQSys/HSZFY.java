/*
 * Describes one security by market code, code and name, with price, change, count, volume and
 * amount, plus an array of HSZDetail rows. Fields run from tag 0 to tag 8 in declaration order,
 * and readFrom uses the same numbering. The strings and the array are skipped on write when null,
 * and every field is read as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HSZFY extends JceStruct {

	/**
	 * Prototype array built once and shared by every instance; readFrom hands it to the stream as
	 * the element type for tag 8.
	 */
	static HSZDetail[] cache_vDetail;
	
	static {
		cache_vDetail = new HSZDetail[1];
		cache_vDetail[0] = new HSZDetail();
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

	/**
	 * fPrice is a double while fChg is a float, so each selects a different write and read
	 * overload; changing either Java type changes which overload handles its tag.
	 */
	public double fPrice = 0.0;

	public float fChg = 0.0F;

	/**
	 * 交易笔数
	 */
	public int iNum = 0;

	/**
	 * 交易量
	 */
	public double vol = 0.0;

	/**
	 * 交易金额
	 */
	public double value = 0.0;

	/**
	 * 明细
	 */
	public HSZDetail[] vDetail = null;

	public HSZFY() {
	}

	public HSZFY(short shtSetcode, String sCode, String sName, double fPrice, float fChg, int iNum, double vol, double value, HSZDetail[] vDetail) {
		this.shtSetcode = shtSetcode;
		this.sCode = sCode;
		this.sName = sName;
		this.fPrice = fPrice;
		this.fChg = fChg;
		this.iNum = iNum;
		this.vol = vol;
		this.value = value;
		this.vDetail = vDetail;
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
		_os.write(iNum, 5);
		_os.write(vol, 6);
		_os.write(value, 7);
		// vDetail is only emitted when non-null, so an instance with no detail array produces no
		// tag 8 at all.
		if (vDetail != null) {
			_os.write(vDetail, 8);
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
		iNum = _is.read(iNum, 5, false);
		vol = _is.read(vol, 6, false);
		value = _is.read(value, 7, false);
		vDetail = _is.read(cache_vDetail, 8, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
