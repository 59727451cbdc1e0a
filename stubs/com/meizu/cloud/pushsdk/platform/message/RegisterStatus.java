// Stand-in for the Meizu push SDK's RegisterStatus (vendor-hosted, not on Maven Central).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
