/*
 * Base for sandbox requests: holds a type string fixed at construction, such as one of the four
 * constants, and requires subclasses to supply a display name.
 */
package com.velrodor.common.sandbox.request;

public abstract class SAFBaseRequest {
    public static final String AUDIO = "Audio";
    public static final String DOWNLOADS = "Downloads";
    public static final String IMAGE = "Pictures";
    public static final String VIDEO = "Video";
    private String mType;

    public SAFBaseRequest(String type) {
        this.mType = type;
    }

    public String getType() {
        return this.mType;
    }

    public abstract String getDisplayName();
}
