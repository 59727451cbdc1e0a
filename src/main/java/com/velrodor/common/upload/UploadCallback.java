/*
 * Receives an upload's result code and URL, which may be null.
 */
package com.velrodor.common.upload;

public interface UploadCallback {
    void onUploaded(int code, String url);
}
