/*
 * Carries what a native screen needs from the account-opening module: the server url, the
 * receiving module name, the user id, the branch id and the business type. These five are fixed in
 * the constructor, while the video room id is set afterwards and is 0 until then. The class is
 * Serializable, so the whole object can be written out and rebuilt.
 */
package com.jalvirex.fxc.open.base;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 开户模块传给原生页面的参数
 */
public class IntentTransformer implements Serializable {
	/**
	 * Fixing the id keeps instances that were written earlier readable after fields are added;
	 * changing it makes those earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/** 请求服务器的地址 */
	private String url;
	/** 接收结果的H5模块名 */
	private String moduleName;
	private String userId;
	/** 营业部 */
	private String orgId;
	private String bizType;
	/** 视频房间号 */
	private int mRoomId;

	public IntentTransformer(String url, String moduleName, String userId, String orgId, String bizType) {
		this.url = url;
		this.moduleName = moduleName;
		this.userId = userId;
		this.orgId = orgId;
		this.bizType = bizType;
	}

	public String getUrl() {
		return url;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getUserId() {
		return userId;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getBizType() {
		return bizType;
	}

	public int getRoomId() {
		return mRoomId;
	}

	public void setRoomId(int roomId) {
		this.mRoomId = roomId;
	}

	/**
	 * A new map for a request to the server: it holds "url", which the request tasks take out.
	 */
	public HashMap<String, String> createParameterMap() {
		// A new map is built on each call, so a caller can add keys without affecting other
		// callers. It holds only "url", whose value may be null.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", url);
		return params;
	}
}
