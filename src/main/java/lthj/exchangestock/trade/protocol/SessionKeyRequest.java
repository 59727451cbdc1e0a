/*
 * Requests a 16-byte random key with an empty body, using command 501 in account mode and 602
 * otherwise; the mode also decides how many reply bytes follow the key.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lombok.Lombok;
import lthj.exchangestock.trade.config.SafetyTimeStore;

public class SessionKeyRequest extends RequestPacket {
	
	/** 是否是账户模式。 */
	private boolean accountMode;

	/**
     * @param mode 是否是账户模式。
     */
    public SessionKeyRequest(boolean mode) {
    	this.accountMode = mode;
		/** 根据关联、账户模式分类,501=账户模式,602=关联模式*/
    	if(mode){
    		this.cmdType = 501;
    	}else{
    		this.cmdType = 602;
    	}
	}

	/** 随机数。 */
	public byte[] randomKey;

	@Override
	public void packBody(DataOutputStream oos) {

	}

	@Override
	public void unpackBody(DataInputStream ois) {
		try {
			// 得到随机数
			randomKey = new byte[16];
			ois.read(randomKey, 0, 16);
			
		    // Outside account mode one byte is skipped; account mode skips 16 minus the stored
		    // key's length, e.g. 10 bytes for a 6-character key.
		    if(!accountMode){
		    	// 跳过第一个字节
				ois.skipBytes(1);
		    } else {
		    	// 跳过其余的字节
		    	ois.skipBytes(16 - SafetyTimeStore.getInstance().key.length());
		    }
		    
		} catch (Throwable localThrowable) {
			throw Lombok.sneakyThrow(localThrowable);
		}
	}

}
