/*
 * Requests a risk evaluation record. The outgoing body is the shared session JSON from
 * commonPackBody. The reply body, once unpack has checked and decompressed it, is UTF-8 JSON whose
 * fields are copied into the public fields.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;

import lthj.exchangestock.common.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskEvaluationRequest extends RequestPacket implements Serializable {

	public String mClientType;
	public String mRiskDate;
	public String mReview;
	public String mRiskLevel;
	public String mInvestKind;
	public String mMinGains;
	public String mMaxDeficit;
	public String mIsGains;
	public String mTimeLimit;
	public String mHaveLetter;
	public String mResultLetter;
	public String mRiskLetter;
	public boolean mIsNeedTrack;

	public RiskEvaluationRequest() {
		super();
		// 0x71f is 1823. This is the command number that pack writes and that unpack checks
		// against the echoed type.
		cmdType = 0x71f;
	}

	@Override
	public void packBody(DataOutputStream oStream) {

		JSONObject obj = commonPackBody();

		// The length passed is the character count, and writeFixedString writes every encoded
		// byte, so non-ASCII text is not cut.
		StreamUtils.writeFixedString(oStream, obj.toString(), obj.toString().length());
	}

	@Override
	public void unpackBody(DataInputStream iStream) {

		try {
			String result = readBodyText(iStream);

			JSONObject obj = new JSONObject(result);
			// optString returns "" for missing keys, so absent fields become empty strings rather
			// than null. If the JSONObject constructor throws, no field is assigned.
			mClientType = obj.optString("ClientType");
			mRiskDate = obj.optString("RiskDate");
			mReview = obj.optString("Review");
			mRiskLevel = obj.optString("RiskLevel");
			mInvestKind = obj.optString("InvestKind");
			mMinGains = obj.optString("MinGains");
			mMaxDeficit = obj.optString("MaxDeficit");
			mIsGains = obj.optString("IsGains");
			mTimeLimit = obj.optString("TimeLimit");
			mHaveLetter = obj.optString("IsHaveLetter");
			mResultLetter = obj.optString("Resultletter");
			mRiskLetter = obj.optString("RiskLetter");
			// True only when the value is exactly "1".
			mIsNeedTrack = "1".equals(obj.optString("MatcheTracks"));

		} catch (JSONException e) {
			Logger.printStackTrace(e);
		}

	}

}
