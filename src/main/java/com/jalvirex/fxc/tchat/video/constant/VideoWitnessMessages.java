package com.jalvirex.fxc.tchat.video.constant;

/**
 * 发给坐席的透传消息
 */
public class VideoWitnessMessages {
    /** Sent to the agent when the client leaves the witness (ASCII, so its length is its byte count). */
    public static final String CLIENT_EXIT = "client_exit";
}
