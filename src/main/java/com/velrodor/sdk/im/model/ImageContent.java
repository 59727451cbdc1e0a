/*
 * Holds an image's addresses as one string and three Uris, plus two flags.
 */
package com.velrodor.sdk.im.model;

import android.net.Uri;

/**
 * An image message; imageUrl is the uploaded image's address.
 */
public class ImageContent extends MessageContent2 {
    public String imageUrl;
    public Uri localUri;
    public Uri remoteUri;
    public Uri thumbUri;
    public boolean full;
    public boolean upLoadExp;

    public ImageContent() {
    }

    /**
     * Sets only the two Uris; the other fields stay null or false.
     */
    public ImageContent(Uri thumbUri, Uri localUri) {
        this.thumbUri = thumbUri;
        this.localUri = localUri;
    }
}
