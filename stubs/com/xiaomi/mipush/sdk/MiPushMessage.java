// Stand-in for the Xiaomi push SDK's message (vendor-hosted, not on Maven Central).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
