/*
 * Base class for trade protocol requests. A subclass sets cmdType and supplies
 * packBody/unpackBody; a caller frames it with pack (a text key:value# header) or packFixedLength
 * (a fixed-width header), then passes the reply to unpack. unpack checks the echoed timestamp,
 * command type and return code, then does one of three things: keeps an error message, hands an
 * uncompressed body to unpackBody, or LZMA-decompresses the body first. Failures in parsing are
 * reported through bIsReqTypeANDResCodeErrMsg/m_strReqTypeANDResCodeErrMsg and server errors
 * through bIsErrMsg/m_strErrMsg, so callers read these flags after unpack; IOExceptions are
 * rethrown unchecked.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import SevenZip.Compression.LZMA.Decoder;
import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.context.TradeContext;
import lthj.exchangestock.trade.entity.MarketType;
import lthj.exchangestock.trade.entity.TraderOther;
import lthj.exchangestock.trade.provider.UserSession;
import lthj.exchangestock.trade.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestPacket {

	public static final int CID_LEN_LEN = 2;
	public static final int STRING_LEN_LEN = 2;
	public static final int REQ_TYPE_LEN = 4;
	public static final int RET_CODE_LEN = 4;
	public static final int TIME_STAM_LEN = 4;
	public static final int REQ_DISTRB_NO_LEN = 8;
	public static final String DISPOSE_NUMBER = "00010001";
	public static int m_iExchTimeStamp = 0;

	/**
	 * 包头有多长
	 */
	public int getHeadLength() {
		// Sums the fields packFixedLength writes: 8 dispatch, 4 command, 4 sequence, 2 cid length,
		// the cid, 4 department, 4 phone id and 32 info bytes. A 10-character cid gives 68, as
		// long as departId fits in four bytes.
		return 8 + REQ_TYPE_LEN + RET_CODE_LEN + TIME_STAM_LEN + CID_LEN_LEN + TradeContext.getInstance().cid.length() + 4 + 32;
	}

	public int cmdType;
	public String resultStr = "";
	public int resCode;
	public boolean bIsErrMsg;
	public String m_strErrMsg;
	public String m_strReqTypeANDResCodeErrMsg;
	public boolean bIsReqTypeANDResCodeErrMsg;
	public String bMarketCode;
	/** 交易帐号 **/
	public String m_strEntAccnt;
	public String m_strEntSerial;
	/** 定义帐号类型 **/
	public String m_strEntAcntType = "1";
	/** 成交流水号 **/
	public String strStockTradeBillno;
	/** 定义请求类型 **/
	public RequestType requestType = RequestType.otherRequestType;
	/**
	 * 添加变量当报异常时是否断开解析
	 */
	public boolean isExceptionError;
	/**
	 * 出入金请求流水号
	 */
	public String strStockMoneyBillno;
	/** 查资金账户密码 **/
	public String strStockTradePwd;

	/** 一个功能里面的多个请求 **/
	public Vector<Object> m_StockBillnoInfo;

	/**
	 * Read once when the packet is constructed, so a packet built before the session's department
	 * changes keeps the old value; a blank value becomes "".
	 */
	protected String departId = StringUtils.defaultIfBlank(UserSession.getCurDeptNo(), "");

	/** 当前一页 **/
	public int currPage = 1;
	public String strDepartId; // 营业部代码

	/** 完成返回交易码时,是否去弹出"无网络连接"对话框 **/
	public boolean isShowNoNetWorkDialog = false;

	// 是否拦截处理--->点击后退按钮事件 ;false:为默认功能;true:拦截
	public boolean isInterceptBackKey = false;

	/**
	 * 以 key:value# 的文本格式打包请求头和包体
	 */
	public byte[] pack(int sequence) {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// Produces funcid:<cmdType>#cid:<cid>#yyb_id:<departId>#phone_type:2119# followed by
			// the body. Each value is given its own length, so writeFixedString adds no padding
			// beyond what a short funcId needs to reach four bytes.
			String funcId = StringUtils.padZero(4, cmdType);
			StreamUtils.writeFixedString(dos, "funcid:", "funcid:".length());
			StreamUtils.writeFixedString(dos, funcId, REQ_TYPE_LEN);

			StreamUtils.writeFixedString(dos, "#", 1);

			StreamUtils.writeFixedString(dos, "cid:", "cid:".length());
			StreamUtils.writeFixedString(dos, TradeContext.getInstance().cid, TradeContext.getInstance().cid.length());
			StreamUtils.writeFixedString(dos, "#", 1);

			StreamUtils.writeFixedString(dos, "yyb_id:", "yyb_id:".length());
			StreamUtils.writeFixedString(dos, departId, departId.length());
			StreamUtils.writeFixedString(dos, "#", 1);

			StreamUtils.writeFixedString(dos, "phone_type:", "phone_type:".length());
			StreamUtils.writeFixedString(dos, "2119", RET_CODE_LEN);
			StreamUtils.writeFixedString(dos, "#", 1);
			packBody(dos);

			// The array is taken after packBody has written, so it holds the header and body
			// together.
			byte[] newArray = baos.toByteArray();
			dos.close();
			baos.close();
			return newArray;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/**
	 * 以定长字段打包请求头和包体
	 */
	public byte[] packFixedLength(int sequence) {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			
			if (cmdType != 662 && cmdType != 671) { // 这两个功能号不写请求头

				StreamUtils.writeFixedString(dos, DISPOSE_NUMBER, REQ_DISTRB_NO_LEN);// 业务分发编号
				String funcId = StringUtils.padZero(4, cmdType);
				StreamUtils.writeFixedString(dos, funcId, REQ_TYPE_LEN);

				// 12345 % 9999 = 2346, so a non-negative sequence always fits the four-character
				// field.
				String millis = StringUtils.padZero(4, sequence % 9999);
				StreamUtils.writeFixedString(dos, millis, TIME_STAM_LEN);
				// The cid length goes out as decimal text in two bytes, e.g. "16" for a
				// 16-character cid. A length below 10 leaves one zero byte after the digit, and
				// one of 100 or more widens the header, because writeFixedString never truncates.
				StreamUtils.writeFixedString(dos, String.valueOf(TradeContext.getInstance().cid.length()), CID_LEN_LEN);

				StreamUtils.writeFixedString(dos, TradeContext.getInstance().cid, TradeContext.getInstance().cid.length());

				// A department code shorter than four bytes is zero-padded and a longer one is
				// written whole.
				StreamUtils.writeFixedString(dos, departId, RET_CODE_LEN);
				
				StreamUtils.writeFixedString(dos, "2119", RET_CODE_LEN);// PhoneId

				// An empty string with width 32 writes 32 zero bytes.
				StreamUtils.writeFixedString(dos, "", 32); // info
			}
			// For commands 662 and 671, the output is the body alone.
			packBody(dos);

			byte[] newArray = baos.toByteArray();
			dos.close();
			baos.close();

			return newArray;
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Expects the slice to begin with four ASCII digits of timestamp, four of command type and
	 * four of return code, followed by 32 info bytes. On any mismatch or parse failure it sets
	 * only the error flag and message and returns without calling unpackBody.
	 */
	public void unpack(byte[] data, int offset, int length, int timeStamp) {
		DataInputStream iStream = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		try {

			iStream = new DataInputStream(new ByteArrayInputStream(data, offset, length));
			baos = new ByteArrayOutputStream();

			String reqTimeStam = StreamUtils.readString(iStream, TIME_STAM_LEN, false);
			int reTimeStamp = 0;
			try {
				reTimeStamp = Integer.parseInt(reqTimeStam);
			} catch (Exception e) {
				bIsReqTypeANDResCodeErrMsg = true;
				m_strReqTypeANDResCodeErrMsg = e.getMessage();
				Logger.printStackTrace(e);
				return;

			}
			// Returns before the flags are reset below, so on this path
			// m_strReqTypeANDResCodeErrMsg is overwritten but nothing else changes.
			if (reTimeStamp != timeStamp) {
				bIsReqTypeANDResCodeErrMsg = true;
				m_strReqTypeANDResCodeErrMsg = "Client时间戳命令类型校验错误";
				return;

			}
			String reqType = StreamUtils.readString(iStream, REQ_TYPE_LEN, false);
			// 先初始化成默认状态的值
			m_strReqTypeANDResCodeErrMsg = null;
			bIsReqTypeANDResCodeErrMsg = false;
			try {
				int iReTpye = Integer.parseInt(reqType);
				if (iReTpye != this.cmdType) {
					bIsReqTypeANDResCodeErrMsg = true;
					m_strReqTypeANDResCodeErrMsg = "Client命令类型校验错误";
					return;

				}

			} catch (Exception e) {
				bIsReqTypeANDResCodeErrMsg = true;
				m_strReqTypeANDResCodeErrMsg = e.getMessage();
				Logger.printStackTrace(e);
				return;
			}
			// resCode is kept even when later steps fail, so callers can still inspect it.
			String reqReturnCode = StreamUtils.readString(iStream, RET_CODE_LEN, false);
			try {
				resCode = Integer.parseInt(reqReturnCode);
			} catch (Exception e) {
				bIsReqTypeANDResCodeErrMsg = true;
				m_strReqTypeANDResCodeErrMsg = "Client应答码校验错误";
				Logger.printStackTrace(e);
				return;
			}
			// Consumes exactly 32 bytes so that the stream sits at the start of the message or
			// body.
			StreamUtils.readString(iStream, 32, false);// skip info field

			// 先初始化成默认状态的值
			m_strErrMsg = null;
			bIsErrMsg = false;
			Logger.logInfo("resCode:" + resCode);
			if (resCode != 0) {
				// With a non-zero code, the rest of the slice is read as a big-endian UTF-16
				// message and cut at the first NUL char; available() is what remains of the
				// in-memory slice.
				m_strErrMsg = StreamUtils.readString(iStream, iStream.available(), true);
				// For these command types the message is still stored, but bIsErrMsg stays false,
				// so code that checks only that flag shows nothing.
				if (cmdType == 1201 || cmdType == 1103 || cmdType == 1104 || cmdType == 1302 || cmdType == 1301 || cmdType == 1304 || cmdType == 1303) {// 有这些功能号时不提示错误信息
					bIsErrMsg = false;

				} else {
					bIsErrMsg = true;// 有错误信息时要提示
				}

				Logger.logInfo("m_strErrMsg:" + m_strErrMsg);

			} else {
				if (cmdType == 904) {// 初始化不需要解压缩
					unpackBody(iStream);
					iStream.close();
					iStream = null;
				} else {

					try {

						// The compressed body is a four-byte big-endian uncompressed size, then
						// five LZMA property bytes, then the LZMA data. For example, size bytes 00
						// 00 04 00 give an outsize of 1024. At end of stream read() returns -1,
						// which becomes byte 0xFF.
						byte[] arrays = new byte[4];
						for (int i = 0; i < arrays.length; i++) {
							arrays[i] = (byte) iStream.read();
						}

						long outsize = bytesToInt(arrays);

						Logger.logInfo("outsize:" + outsize);
						byte propertiesSize = (byte) 5;
						byte[] properties = new byte[propertiesSize];
						for (int i = 0; i < properties.length; i++) {
							properties[i] = (byte) iStream.read();
							Logger.logInfo("properties[i]:" + properties[i]);
						}

						Decoder lzma = new Decoder();

						// A false result from either SetDecoderProperties or Code is turned into
						// an exception, so both end in the catch below, which sets the error flags
						// and skips unpackBody.
						if (lzma.SetDecoderProperties(properties)) {

							if (lzma.Code(iStream, baos, outsize)) {
								bais = new ByteArrayInputStream(baos.toByteArray());
							} else {
								throw new Exception("Error in data stream");
							}

						} else
							throw new Exception("Incorrect stream properties");

					} catch (Exception e) {
						bIsReqTypeANDResCodeErrMsg = true;
						m_strReqTypeANDResCodeErrMsg = e.getMessage();
						Logger.printStackTrace(e);
						return;
					} finally {
						// Runs on both success and failure; the decoded bytes were already copied
						// into bais, so closing baos loses nothing.
						baos.close();
						iStream.close();
					}

					// Reached only after decoding succeeded, because the catch returns.
					unpackBody(new DataInputStream(bais));
					bais.close();
					bais = null;

				}

			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Big-endian: {0,0,1,0} gives 256. A first byte of 0x80 or above gives a negative int, which
	 * stays negative when unpack widens it to long.
	 */
	public static int bytesToInt(byte[] arrays) {
		return ((arrays[3] & 0xff) | (arrays[2] & 0xff) << 8 | (arrays[1] & 0xff) << 16 | (arrays[0] & 0xff) << 24);
	}

	/**
	 * Writes after the header into the same stream that pack or packFixedLength returns.
	 */
	public abstract void packBody(DataOutputStream oStream);

	/**
	 * Receives a stream positioned at the body: the raw slice for command 904, otherwise the
	 * decompressed bytes.
	 */
	public abstract void unpackBody(DataInputStream iStream);

	public static enum RequestType {
		autoRequestType, // 自动请求
		clickRequestType, // 点击事件触发
		pullDownRequesType, // 下拉数据触发
		otherRequestType // 其他行为触发
	}

	/**
	 * 初始化请求Account，如果请求对象设置了m_strEntAccnt变量为空时调用
	 */
	protected void initAcntByStock(String market, String stockCode) {
		// An account that is already set wins, and the lookup is skipped.
		if (!TextUtils.isEmpty(m_strEntAccnt)) {
			return;
		}

		// If no account is found, both fields keep their current values, so m_strEntAcntType stays
		// at its default "1".
		TraderOther.StkAcnt acnt = getAcntByStock(market, stockCode);
		if (acnt == null) {
			return;
		}

		this.m_strEntAccnt = acnt.stkAcnt;
		m_strEntAcntType = acnt.acntType;
	}

	/**
	 * 根据市场类型获取股票账户对象
	 */
	public static TraderOther.StkAcnt getAcntByStock(String market, String stockCode) {
		// Returns null when MarketType does not classify the pair or the session has no account
		// for that code.
		MarketType marketType = MarketType.getMarketType(market, stockCode);
		if (marketType != null) {
			return UserSession.getStkAcnt(marketType.code);
		}
		return null;
	}

	/**
	 * 如果字符串是数字并且首字符是"0"，去掉前面的0
	 */
	protected String castNumericToStr(String strSrc) {
		// null, "" and all-zero input give "0". "007.5" gives "7.5", and "0.5" keeps its zero
		// because the char after it is a dot.
		if (strSrc == null) {
			return "0";
		}
		int iLen = strSrc.length();
		if (iLen <= 0) {
			return "0";
		}

		int num = 0;
		for (int i = 0; i < iLen; i++) {
			if (strSrc.charAt(i) != '0') {
				return strSrc.substring(i);
			} else {
				num++;
				if (num == iLen) {
					return "0";
				}

				if (strSrc.charAt(num) == '.') {
					return strSrc.substring(i);
				}
				strSrc.substring(num);
			}
		}

		return "0";
	}

	/**
	 * Fills fixLen minus the capped length, so a longer input gets no fill and is returned
	 * untruncated. Mode 2 appends the fill, mode 3 prepends it, and any other mode returns the
	 * input unchanged. For example, "12",5,'0',3 gives "00012".
	 */
	protected String castStrToFixChar(String strSrc, int fixLen, byte charForFill, int modeLR) {
		if (strSrc == null) {
			strSrc = "";
		}

		int strLen = 0;
		if (strSrc != null) {
			strLen = strSrc.length();
		}
		String strSrcEnd = "";

		if (strLen > fixLen) {
			strLen = fixLen;
		}
		strSrcEnd = this.repeatChar(charForFill, fixLen - strLen);
		if (strSrcEnd.indexOf("null") != -1) {
			strSrcEnd = "";
		}

		switch (modeLR) {
		case 2:
			strSrc += strSrcEnd;
			break;
		case 3:
			strSrc = strSrcEnd + strSrc;
		}

		return strSrc;
	}

	protected String castStrToFixDouble(String strSrc, int fixLen, int afterLen) {
		int iLenSrc = strSrc.length();
		int iLenDot = strSrc.indexOf('.');
		if (iLenDot >= 0) {
			int iLenFixRight = iLenSrc - iLenDot - 1;
			int iLenFixLeft = fixLen - afterLen;
			// The dot counts toward the fixLen - afterLen left part. For "12.3",8,2: iFillLeft =
			// 6-1-2 = 3, and the result is "00012.30". For "12.345",8,2 the fraction is cut to
			// "00012.34".
			int iFillLeft = iLenFixLeft - 1 - iLenDot;
			// If the integer part is too wide, the value is replaced with zeros: "1234567.8",8,2
			// gives "000000.00".
			if (iFillLeft >= 0) {
				if (iLenFixRight > afterLen) {
					strSrc = repeatChar((byte) '0', iFillLeft) + strSrc.substring(0, iLenSrc - iLenFixRight + afterLen);
				} else
					strSrc = repeatChar((byte) '0', iFillLeft) + strSrc + repeatChar((byte) '0', afterLen - iLenFixRight);
			} else
				strSrc = repeatChar((byte) '0', iLenFixLeft) + "." + repeatChar((byte) '0', afterLen);
		} else {
			int iLenFixLeft = fixLen - afterLen;
			int iFillLeft = iLenFixLeft - 1 - iLenSrc;

			// "12",8,2 gives "000"+"12"+"."+"00" = "00012.00".
			if (iFillLeft >= 0) {
				strSrc = repeatChar((byte) '0', iFillLeft) + strSrc + "." + repeatChar((byte) '0', afterLen);
			} else if (iLenSrc < fixLen) {
				int iLenFixLeftOld = fixLen - iLenSrc;
				if (iLenFixLeftOld == 1)
					strSrc = strSrc + ".";
				else {
					strSrc = strSrc + "." + repeatChar((byte) '0', iLenFixLeftOld - 1);
				}
			}
		}
		return strSrc;
	}

	/**
	 * new String(byte[]) decodes with the platform default charset. An iRepeat of zero or less
	 * yields "".
	 */
	private String repeatChar(byte charFill, int iRepeat) {
		String strResult = "";
		byte[] abDate = new byte[1];
		abDate[0] = charFill;
		String strFill = new String(abDate);
		for (int i = 0; i < iRepeat; i++) {
			strResult = strResult + strFill;
		}
		return strResult;

	}

	/**
	 * 添加json相同请求包体
	 * 
	 * @return JSONObject
	 */
	public JSONObject commonPackBody() {
		// All values come from the current UserSession except the fixed PhoneID. A JSONException
		// is logged and the object filled so far is returned.
		JSONObject obj = new JSONObject();
		try {
			obj.put("PhoneNum", UserSession.getCurUserId());
			obj.put("PhoneID", "2119");
			obj.put("Extra", UserSession.getCurExtra());
			obj.put("MktType", UserSession.getCurLoginType());
			obj.put("LoginAcnt", UserSession.getCurLoginAcc());
			obj.put("Pswd", UserSession.getCurLoginPwd());
			obj.put("DeptNo", UserSession.getCurDeptNo());
			obj.put("Acnt", UserSession.getCurTraderAcc());
		} catch (JSONException e) {
			Logger.printStackTrace(e);
		}
		return obj;
	}

	/**
	 * 按utf-8读出json相同包体
	 * 
	 * @return String
	 */
	public String readBodyText(DataInputStream iStream) {
		// Lines are joined without separators, so line breaks in the body are dropped. iStream is
		// closed on both paths, and on IOException the text read so far is returned.
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(iStream, "utf-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			iStream.close();
		} catch (IOException e) {
			Logger.printStackTrace(e);
			try {
				iStream.close();
			} catch (IOException e1) {

			}
		}

		return sb.toString();
	}

	// 将受检异常原样抛出，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The RuntimeException return type lets callers write "throw rethrow(e)" so the compiler
		// sees a throw, while the unchecked cast lets the original checked exception propagate.
		throw (T) thrown;
	}
}
