package com.velrodor.sdk.im.model;

/**
 * A video message (shown by its preview text only).
 */
public class VideoContent extends MessageContent2 {
}
