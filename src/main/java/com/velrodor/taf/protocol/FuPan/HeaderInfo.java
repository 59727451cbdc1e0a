/*
 * Message header holding a market (tag 0), an HQSys ClientInfo (tag 1), a compression value (tag
 * 2) and a flag for whether cancelling needs a request ID (tag 3). writeTo omits only the client
 * info when it is null. readFrom reads all four tags as optional, falling back to the current
 * field values for the primitives.
 */
package com.velrodor.taf.protocol.FuPan;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 报文头
 * 
 */
public final class HeaderInfo extends JceStruct {
	/**
	 * A static sample ClientInfo that readFrom passes to read for tag 1.
	 */
	static com.velrodor.taf.protocol.HQSys.ClientInfo cache_stClientInfo = new com.velrodor.taf.protocol.HQSys.ClientInfo();

   
    /**
     * -1 is the default both here and in the no-argument constructor. It is also the fallback
     * readFrom passes for tag 0 on a new object.
     */
    public short       shtMarket          = -1;    // 市场, @N
   
    public com.velrodor.taf.protocol.HQSys.ClientInfo   stClientInfo       = null;  // 客户端信息

    public int  eCompress=0;



	public boolean       bCancelWithReqId = false; // 取消订阅是否要提供请求ID， false=不需要（默认）， true=需要

	public HeaderInfo() {
	    this.shtMarket    = -1;
		this.stClientInfo = null;
		this.eCompress=0;
		this.bCancelWithReqId = false;
	}

	public HeaderInfo(short shtMarket, com.velrodor.taf.protocol.HQSys.ClientInfo stClientInfo, int eCompress,boolean bCancelWithReqId) {
        this.shtMarket    = shtMarket;
        this.stClientInfo = stClientInfo;
        this.eCompress= eCompress;
        this.bCancelWithReqId = bCancelWithReqId;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.savePrecision(_jce_double_precision_);
	    _os.write(shtMarket, 0);
		if (null != stClientInfo)
			_os.write(stClientInfo, 1);
		 _os.write(eCompress, 2);
		_os.write(bCancelWithReqId, 3);
		_os.resumePrecision();
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.saveResetPrecision();
		this.shtMarket    = _is.read(shtMarket, 0, false);
		this.stClientInfo = _is.read(cache_stClientInfo, 1, false);
		 this.eCompress=_is.read(eCompress, 2, false);
		this.bCancelWithReqId = _is.read(bCancelWithReqId, 3, false);

		_jce_double_precision_ = _is.readResumePrecision();
	}

	@Override
	public void display(StringBuilder sb, int level) {
	}
}
