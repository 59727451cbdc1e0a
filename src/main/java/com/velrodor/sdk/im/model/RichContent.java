package com.velrodor.sdk.im.model;

/**
 * A rich (pictures and text) message (shown by its preview text only).
 */
public class RichContent extends MessageContent2 {
}
