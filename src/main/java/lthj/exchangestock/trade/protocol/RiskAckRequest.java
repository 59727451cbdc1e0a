/*
 * Sends a request carrying only the common fields and writes the reply text to the log under the
 * tag "2916", without storing anything on the packet.
 */
package lthj.exchangestock.trade.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import lthj.exchangestock.common.utils.Logger;

import org.json.JSONObject;

/**
 * 2916 请求，应答内容仅写入日志
 *
 */
public class RiskAckRequest extends RequestPacket {

    public RiskAckRequest() {
        this.cmdType = 2916;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        final JSONObject jobj = this.commonPackBody();
        StreamUtils.writeFixedString(dos, jobj.toString(), jobj.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        final String jsObjString = readBodyText(dis);
        // A null body is logged as the text null.
        Logger.logTagged("2916", "unpackBody: " + jsObjString);
    }
}
