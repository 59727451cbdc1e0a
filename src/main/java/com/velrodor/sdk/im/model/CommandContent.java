package com.velrodor.sdk.im.model;

/**
 * A command that screens act on without showing it.
 */
public class CommandContent extends MessageContent2 {
    public String command;
    public String data;
}
