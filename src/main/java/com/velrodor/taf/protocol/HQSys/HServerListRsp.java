/*
 * Response struct with an array of HServerConfig under tag 0 and an MD5 string under tag 1. Both
 * are skipped on write when null and read as optional. The static prototype array supplies the
 * element type when the server list is decoded.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerListRsp extends JceStruct {

	/**
	 * Prototype array filled once and shared by every instance, used only when reading vSvr.
	 */
	static HServerConfig[] cache_vSvr;
	
	static {
		cache_vSvr = new HServerConfig[1];
		cache_vSvr[0] = new HServerConfig();
	}

	/**
	 * 服务列表
	 */
	public HServerConfig[] vSvr = null;

	/**
	 * 业务系统MD5值
	 */
	public String sMD5 = "";

	public HServerListRsp() {
	}

	public HServerListRsp(HServerConfig[] vSvr, String sMD5) {
		this.vSvr = vSvr;
		this.sMD5 = sMD5;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (vSvr != null) {
			_os.write(vSvr, 0);
		}
		if (sMD5 != null) {
			_os.write(sMD5, 1);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		vSvr = _is.read(cache_vSvr, 0, false);
		sMD5 = _is.readString(1, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
