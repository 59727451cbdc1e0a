/*
 * Describes one server entry: IP string, int port, server name, an L2 flag and a servant name,
 * under tags 0 to 4. The three strings are skipped on write when null, while the port and the flag
 * are always written. readFrom reads the same tags, all as optional.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HServerConfig extends JceStruct {

	/**
	 * IP
	 */
	public String sIP = "";

	/**
	 * 端口
	 */
	public int iPort = 0;

	public String sServerName = "";

	/**
	 * 是否L2行情服务
	 */
	public boolean bL2 = true;

	/**
	 * 业务系统唯一标识
	 */
	public String sServantName = "";

	public HServerConfig() {
	}

	public HServerConfig(String sIP, int iPort, String sServerName, boolean bL2, String sServantName) {
		this.sIP = sIP;
		this.iPort = iPort;
		this.sServerName = sServerName;
		this.bL2 = bL2;
		this.sServantName = sServantName;
	}


	/**
	 * 序列化结构体内容
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
		if (sIP != null) {
			_os.write(sIP, 0);
		}
		_os.write(iPort, 1);
		if (sServerName != null) {
			_os.write(sServerName, 2);
		}
		_os.write(bL2, 3);
		if (sServantName != null) {
			_os.write(sServantName, 4);
		}
		_os.resumePrecision();
	}

	/**
	 * 反序列化结构体内容
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		sIP = _is.readString(0, false);
		iPort = _is.read(iPort, 1, false);
		sServerName = _is.readString(2, false);
		bL2 = _is.read(bL2, 3, false);
		sServantName = _is.readString(4, false);
		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}


}
