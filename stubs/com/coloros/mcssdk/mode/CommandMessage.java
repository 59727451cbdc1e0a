// Stand-in for the OPPO push SDK's command message (vendor-hosted, not on Maven Central).
package com.coloros.mcssdk.mode;

public class CommandMessage {
    private int command;
    private int responseCode;
    private String content;

    public int getCommand() {
        return command;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContent() {
        return content;
    }
}
