// Stand-in for the broker framework's AppMessage (com.android.thinkive.framework): a message for a
// named module, with a message number and a JSON content.
package com.android.thinkive.framework.message;

import org.json.JSONObject;

public class AppMessage {
    private final String moduleName;
    private final int msgNo;
    private final JSONObject content;

    public AppMessage(String moduleName, int msgNo, JSONObject content) {
        this.moduleName = moduleName;
        this.msgNo = msgNo;
        this.content = content;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getMsgNo() {
        return msgNo;
    }

    public JSONObject getContent() {
        return content;
    }
}
