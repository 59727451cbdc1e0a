package com.velrodor.sdk.im.model;

import android.net.Uri;

/**
 * The sender shown with a message.
 */
public class UserInfo2 {
    public String userId;
    public String name;
    public Uri portraitUri;
}
