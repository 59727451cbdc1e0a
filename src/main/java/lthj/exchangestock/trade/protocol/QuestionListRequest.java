/*
 * Fetches the risk assessment question set. packBody sends only the common fields, and unpackBody
 * turns the reply's PosRS array into a list of QuestionInfo with Gson.
 */
package lthj.exchangestock.trade.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.utils.Logger;
import lthj.exchangestock.trade.entity.QuestionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取风险测评试题集
 *
 */
public class QuestionListRequest extends RequestPacket {

    public ArrayList<QuestionInfo> questions;

    /**
     * 读取风险测评试题集
     */
    public QuestionListRequest() {
        this.cmdType = 1828;
    }

    @Override
    public void packBody(DataOutputStream dos) {
        JSONObject jobj = this.commonPackBody();

        StreamUtils.writeFixedString(dos, jobj.toString(), jobj.toString().length());
    }

    @Override
    public void unpackBody(DataInputStream dis) {
        try {
            final String jsObjString = readBodyText(dis);
            if (TextUtils.isEmpty(jsObjString)) {
                return;
            }

            JSONObject jobj = new JSONObject(jsObjString);

            // optJSONArray returns null when PosRS is missing; the NullPointerException from
            // toString is then caught and logged, and questions stays null.
            JSONArray jobj2 = jobj.optJSONArray("PosRS");

            Gson gson = new Gson();

            // Gson fills each QuestionInfo by matching JSON keys to field names, and an anonymous
            // TypeToken keeps the List element type.
            questions = gson.fromJson(jobj2.toString(), new TypeToken<List<QuestionInfo>>() {
            }.getType());

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
