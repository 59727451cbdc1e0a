package com.velrodor.sdk.im.model;

import android.net.Uri;

/**
 * A voice message: the audio's URI and its length in seconds.
 */
public class VoiceContent extends MessageContent2 {
    public Uri uri;
    public int duration;
}
