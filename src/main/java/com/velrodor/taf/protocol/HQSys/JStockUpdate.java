/*
 * Holds one security's code definition (code, unit, name, precision, type, flag, version, pinyin
 * list and former names) and converts it to and from the tagged JCE stream form. writeTo emits
 * each field under a fixed tag from 1 to 9, and readFrom reads the same tags back, so both sides
 * must keep tags and field types in step. Former names are nested JStockUsedName structs, so that
 * class's own tags and readers run inside tag 9.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 证券代码定义
 */
public final class  JStockUpdate extends JceStruct {
	public String sCode = "";// 证券代码
	public short shtUnit = 0;
	public String sName = "";// 证券中文名称
	public byte cPrecise = 0;
	public short shtType = 0;// 证券类型
	public short bFlag = 0;
	public long lVersion = 0;
	public String[] vPinyin = null;// 拼音
	public JStockUsedName[] vUsedName = null;// 曾用名

	public JStockUpdate() {
	}

	public JStockUpdate(String sCode, short shtUnit, String sName,
			byte cPrecise, short shtType, short bFlag, long lVersion,
			String[] vPinyin, JStockUsedName[] vUsedName) {
		this.sCode = sCode;
		this.shtUnit = shtUnit;
		this.sName = sName;
		this.cPrecise = cPrecise;
		this.shtType = shtType;
		this.bFlag = bFlag;
		this.lVersion = lVersion;
		this.vPinyin = vPinyin;
		this.vUsedName = vUsedName;
	}

	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		// A null reference is skipped rather than written, so a reader finds that tag absent; the
		// primitive fields after it are written on every call.
		if (null != sCode) {
			_os.write(sCode, 1);
		}
		_os.write(shtUnit, 2);
		if (null != sName) {
			_os.write(sName, 3);
		}
		_os.write(cPrecise, 4);
		_os.write(shtType, 5);
		_os.write(bFlag, 6);
		_os.write(lVersion, 7);
		if (null != vPinyin) {
			_os.write(vPinyin, 8);
		}
		if (null != vUsedName) {
			_os.write(vUsedName, 9);
		}
		_os.resumePrecision();
	}

	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		// Every tag is read as optional. The whole read sits between saveResetPrecision and
		// readResumePrecision, so the precision field is reassigned only after all nine tags are
		// consumed.
		sCode = _is.readString(1, false);
		shtUnit = _is.read(shtUnit, 2, false);
		sName = _is.readString(3, false);
		cPrecise = _is.read(cPrecise, 4, false);
		shtType = _is.read(shtType, 5, false);
		bFlag = _is.read(bFlag, 6, false);
		lVersion = _is.read(lVersion, 7, false);
		// cachePinyin and cacheUsedName are shared one-element prototype arrays whose element type
		// selects the array overload of read.
		vPinyin = _is.read(cachePinyin, 8, false);
		vUsedName = _is.read(cacheUsedName, 9, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	public void display(StringBuilder _os, int _level) {
	}

	/**
	 * The static block fills the prototype element, so it is non-null before any readFrom can run.
	 */
	static String[] cachePinyin = new String[1];
	static {
		cachePinyin[0] = "";
	}

	static JStockUsedName[] cacheUsedName = new JStockUsedName[1];
	static {
		cacheUsedName[0] = new JStockUsedName();
	}

}
