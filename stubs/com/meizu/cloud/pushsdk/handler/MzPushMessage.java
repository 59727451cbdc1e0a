// Stand-in for the Meizu push SDK's message (vendor-hosted, not on Maven Central).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
