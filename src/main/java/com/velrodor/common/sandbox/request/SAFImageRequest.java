package com.velrodor.common.sandbox.request;

import com.velrodor.common.sandbox.annotion.SAFField;

/**
 * An image to save into the shared Pictures collection. Annotated fields map to the named
 * columns; relative_path starts as Pictures.
 */
public class SAFImageRequest extends SAFBaseRequest {
    @SAFField("_display_name")
    private String mDisplayName;
    @SAFField("mime_type")
    private String mMimeType;
    @SAFField("relative_path")
    private String mPath;

    public SAFImageRequest() {
        super(IMAGE);
        setPath("Pictures");
    }

    @Override
    public String getDisplayName() {
        return this.mDisplayName;
    }

    public String getMimeType() {
        return this.mMimeType;
    }

    public String getPath() {
        return this.mPath;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
