/*
 * Base for server requests that subclasses perform in execute(). It holds plain state that is set
 * before execution: a server address type, a command kind, a keep-alive flag that is false unless
 * set, and a session id.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Both body hooks are empty, so pack() and packFixedLength() send only the header for these requests.
 */
public abstract class ServerRequest extends RequestPacket {

	public static enum ServerUrlType {
		DEFUALT, INIT_MKT_IP, ZIXUN_IP, DF_QSD_IP, HQ_IP, SDK_IP
	}

	/**
	 * Only identifies which call a request makes; serverType and command stay null until a
	 * subclass or caller assigns them.
	 */
	public static enum XctCommand {
		DEFUALT,
		xctInit,
		xctMessage,
		xctBrokers,
		xctOpenAccount,
		xctHttpQuot,
		sdkInit
	}

	/**
	 * 服务器地址类型
	 */
	public ServerUrlType serverType = null;
	/*
	 * 命令类型
	 */
	public XctCommand command = null;
	/*
	 * 请求返回值
	 */
	private byte[] buffer = null;
	private boolean connected = false;

	public abstract void execute();

	@Override
	public void packBody(DataOutputStream oStream) {

	}

	@Override
	public void unpackBody(DataInputStream iStream) {

	}

	/**
	 * 是否保持连接，默认不保持连接
	 * 
	 * false:不保持连接 true:保持连接
	 * 
	 */
	private boolean keepAlive = false;

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/**
	 * Null until setSessionId is called.
	 */
	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
