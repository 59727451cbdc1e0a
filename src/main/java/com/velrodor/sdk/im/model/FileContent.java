/*
 * Holds a file's name, size and type, with its local and remote Uris.
 */
package com.velrodor.sdk.im.model;

import android.net.Uri;

/**
 * A file message.
 */
public class FileContent extends MessageContent2 {
    public String name;
    public Uri localPath;
    public Uri fileUrl;
    public long size;
    public String type;
}
