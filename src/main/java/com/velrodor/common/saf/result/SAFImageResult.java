package com.velrodor.common.saf.result;

import android.net.Uri;

/**
 * Where a saved item goes: the content URI to write it to.
 */
public class SAFImageResult {
    private final Uri uri;

    public SAFImageResult(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
