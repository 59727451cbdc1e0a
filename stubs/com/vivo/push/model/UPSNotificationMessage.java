// Stand-in for the vivo push SDK's notification message (vendor-hosted, not on Maven Central).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
