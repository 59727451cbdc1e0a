/*
 * Uploads byte arrays through a TAF file request factory and reports the outcome to an
 * UploadCallback on the UI thread. uploadImage fixes the business id, bucket, path, file name and
 * content type. upload builds an UploadFileReq, enqueues it and turns the response into a code and
 * a URL. One shared instance is created lazily from the first context given.
 */
package com.velrodor.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.base.format.ThreadUtil;
import com.velrodor.taf.protocol.COMM.FileRequestFactory;
import com.velrodor.taf.protocol.COMM.HeadersInfo;
import com.velrodor.taf.protocol.COMM.UploadFileReq;
import com.velrodor.taf.protocol.COMM.UploadFileRsp;
import com.velrodor.taf.network.ResponseCallback;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.network.TafResult;

public class FileUploader {
    private static volatile FileUploader instance;
    /**
     * The request factory is created with "fileupload", and every upload request is built from it.
     */
    private FileRequestFactory uploadClient;

    /**
     * A null callback is ignored, and a non-null one is posted via ThreadUtil.runOnUiThread.
     */
    private static void notifyCallback(final UploadCallback callback, final int ret, final String path) {
        if (callback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onUploaded(ret, path);
                }
            });
        }
    }

    private FileUploader(Context context) {
        this.uploadClient = new FileRequestFactory(context, "fileupload");
    }

    public static FileUploader getInstance(Context context) {
        // Double-checked locking on the volatile field, and later contexts are ignored once the
        // instance exists.
        if (instance == null) {
            synchronized (FileUploader.class) {
                if (instance == null) {
                    instance = new FileUploader(context);
                }
            }
        }
        return instance;
    }

    private void upload(String busId, String bucket, String path, byte[] content, String fileName, String contentType, final UploadCallback callback) {
        UploadFileReq UploadFileReq = new UploadFileReq();
        UploadFileReq.sBusId = busId;
        UploadFileReq.sBucket = bucket;
        UploadFileReq.sPath = path;
        UploadFileReq.vContent = content;
        UploadFileReq.sOrgFileName = fileName;
        // A null or empty content type leaves the request without headersInfo.
        if (!TextUtils.isEmpty(contentType)) {
            HeadersInfo headersInfo = new HeadersInfo();
            headersInfo.sContentType = contentType;
            UploadFileReq.headersInfo = headersInfo;
        }
        // enqueue returns at once, the result arrives later in onResponse, and each path there
        // ends in exactly one notifyCallback.
        this.uploadClient.newUploadFileRequest(UploadFileReq).enqueue(new ResponseCallback<FileRequestFactory.UploadFileResult>() {
            @Override
            public void onResponse(TafRequest<FileRequestFactory.UploadFileResult> tafCall, TafResult<FileRequestFactory.UploadFileResult> response) {
                // Codes passed on: -1 with a null url for a failed call; 0 with a null url when
                // the result is missing, its code is nonzero or rsp is null; otherwise iRet with the
                // CDN prefix plus sObjPath, or "" when sObjPath is empty.
                String url = "";
                if (response.isSuccessful()) {
                    FileRequestFactory.UploadFileResult rsp = response.data;
                    // A missing result, a nonzero rsp.code or a null rsp is reported as 0 with a
                    // null url, so code 0 alone does not tell this apart from a response whose
                    // iRet is 0; the null url does.
                    if (rsp == null || rsp.code != 0 || rsp.rsp == null) {
                        FileUploader.notifyCallback(callback, 0, null);
                    } else {
                        UploadFileRsp uploadFileRsp = rsp.rsp;
                        if (!TextUtils.isEmpty(uploadFileRsp.sObjPath)) {
                            url = "https://cdn.example/" + uploadFileRsp.sObjPath;
                        }
                        FileUploader.notifyCallback(callback, uploadFileRsp.iRet, url);
                    }
                    return;
                }
                FileUploader.notifyCallback(callback, -1, null);
            }
        });
    }

    public void uploadImage(byte[] data, UploadCallback callback) {
        // Every image goes to the same bucket and path under the file name etg.png, sent as
        // image/png.
        upload("etg_circle", "upcdnfiles", "ntg/group/image", data, "etg.png", "image/png", callback);
    }
}
