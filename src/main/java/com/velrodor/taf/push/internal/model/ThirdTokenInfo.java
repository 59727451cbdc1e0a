/*
 * Keeps the latest push token for each third-party platform type and turns the tokens into
 * ReportTokenReq requests. addToken reports whether anything changed, so a caller can tell when a
 * new report is needed. The map is saved and restored as JCE tag 0, and readFrom merges the stored
 * tokens into any tokens already held.
 */
package com.velrodor.taf.push.internal.model;

import com.velrodor.taf.protocol.Push.ReportTokenReq;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方token信息
 */
public class ThirdTokenInfo extends JceStruct {

    private final Map<Integer, String> tokenMap = new HashMap<>(4);

    /**
     * 将token列表转换为推送的上报包
     *
     * @param appId 推送应用key
     * @return 推送的上报包
     */
    public List<ReportTokenReq> toTokenReportList(String appId, byte[] vGuid, String sXua, boolean onOff) {
        List<ReportTokenReq> tokenList = new ArrayList<>();
        // Builds one request per stored platform, all sharing the same guid, app id, sXua and
        // on/off flag. Because tokenMap is a HashMap, the order of the requests is unspecified.
        for (Map.Entry<Integer, String> entry : tokenMap.entrySet()) {
            int cType = entry.getKey();
            String token = entry.getValue();
            ReportTokenReq tokenReq = new ReportTokenReq();
            tokenReq.vGuid = vGuid;
            tokenReq.sAppId = appId;
            tokenReq.sXua = sXua;
            tokenReq.eCType = cType;
            tokenReq.sToken = token;
            tokenReq.bOnOff = onOff;
            tokenList.add(tokenReq);
        }
        return tokenList;
    }

    /**
     * 添加新的token
     *
     * @param type  推送平台类型
     * @param token token
     * @return 是否有新的token添加
     */
    public boolean addToken(int type, String token) {
        String oldToken = tokenMap.get(type);
        // A null token never replaces a stored one, and sending the same token again reports no
        // change; addToken(2, "a") twice returns true and then false.
        if (token == null || token.equals(oldToken)) {
            return false;
        }
        tokenMap.put(type, token);
        return true;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(tokenMap, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        Map<Integer, String> empty = new HashMap<>();
        // The sample entry gives readMap the key and value types to decode.
        empty.put(0, "");
        Map<Integer, String> map = is.readMap(empty, 0, false);
        if (map != null && !map.isEmpty()) {
            tokenMap.putAll(map);
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }
}
