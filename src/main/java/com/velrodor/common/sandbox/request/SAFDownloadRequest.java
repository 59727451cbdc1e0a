/*
 * Download request of type DOWNLOADS that holds a display name, a relative path and a title, each
 * tagged with a SAFField name, with the path defaulting to Download.
 */
package com.velrodor.common.sandbox.request;

import com.velrodor.common.sandbox.annotion.SAFField;

public class SAFDownloadRequest extends SAFBaseRequest {
    @SAFField("_display_name")
    private String mDisplayName;
    @SAFField("relative_path")
    private String mPath;
    @SAFField("title")
    private String mTitle;

    public SAFDownloadRequest() {
        super(DOWNLOADS);
        // The path is set through the setter here so that a new request has a path even if the
        // caller never sets one.
        setPath("Download");
    }

    @Override
    public String getDisplayName() {
        return this.mDisplayName;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
