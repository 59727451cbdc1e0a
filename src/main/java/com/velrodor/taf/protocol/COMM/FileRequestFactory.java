/*
 * Builds request objects for three file-server operations: upload, fetch and delete. Each factory
 * method pairs the stored context and bus id with the caller's request struct and returns a
 * TafRequest subclass. When building, that call puts the struct into a WupPacket under "req". When
 * parsing, it reads an int under the empty key and a response struct under "rsp", then wraps both
 * in the matching result holder. The factory keeps no per-call state, so one instance can create
 * any number of calls.
 */
package com.velrodor.taf.protocol.COMM;

import android.content.Context;
import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class FileRequestFactory {
    private final Context context;
    private final String busId;

    public FileRequestFactory(final Context context, final String busId) {
        // Keeps the application context rather than the one passed in, so a long-lived factory
        // does not hold on to an Activity; a null context throws here.
        this.context = context.getApplicationContext();
        // The bus id is passed as the address argument of every call this factory creates.
        this.busId = busId;
    }

    public static final class UploadFileCall extends TafRequest<UploadFileResult> {
        private final UploadFileReq uploadRequest;

        public UploadFileCall(final Context context, final String address, final UploadFileReq uploadRequest) {
            // The third argument names the remote operation, and each call class passes its own,
            // here uploadFile.
            super(context, address, "uploadFile");

            this.uploadRequest = uploadRequest;
        }

        @Override
        public void buildRequest(final WupPacket wupPacket) {
            wupPacket.put("req", uploadRequest);
        }

        @Override
        public UploadFileResult parseResponse(final WupPacket wupPacket) {
            // The code and the response are read separately: the int under the empty key and the
            // struct under "rsp", each given a value of its type (0, a new UploadFileRsp). The two
            // are combined without checking one against the other.
            final int code = wupPacket.get("", 0);
            final UploadFileRsp rsp = wupPacket.get("rsp", new UploadFileRsp());
            return new UploadFileResult(code, rsp);
        }

    }
    /**
     * Upload file to file server. 
     * 
     * @return Call object for the request.
     */
    public UploadFileCall newUploadFileRequest(final UploadFileReq fileRequest) {
        return new UploadFileCall(context, busId, fileRequest);
    }
    
    /**
     * Immutable holder whose code comes from the packet's empty key while rsp carries its own
     * iRet, so a result holds two status values that can differ.
     */
    public static final class UploadFileResult {
        public final int code;
        public final UploadFileRsp rsp;

        public UploadFileResult(final int code, final UploadFileRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class GetFileCall extends TafRequest<GetFileResult> {
        private final GetFileReq getRequest;

        public GetFileCall(final Context context, final String address, final GetFileReq getRequest) {
            // Same shape as UploadFileCall, differing only in the getFile operation name and the
            // request and response types.
            super(context, address, "getFile");

            this.getRequest = getRequest;
        }

        @Override
        public void buildRequest(final WupPacket wupPacket) {
            wupPacket.put("req", getRequest);
        }

        @Override
        public GetFileResult parseResponse(final WupPacket wupPacket) {
            final int code = wupPacket.get("", 0);
            final GetFileRsp rsp = wupPacket.get("rsp", new GetFileRsp());
            return new GetFileResult(code, rsp);
        }

    }
    /**
     * Get file from file server. 
     * 
     * @return Call object for the request.
     */
    public GetFileCall newGetFileRequest(final GetFileReq getFileRequest) {
        return new GetFileCall(context, busId, getFileRequest);
    }
    
    public static final class GetFileResult {
        public final int code;
        public final GetFileRsp rsp;

        public GetFileResult(final int code, final GetFileRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }

    public static final class DelFileCall extends TafRequest<DelFileResult> {
        private final delFileReq delRequest;

        public DelFileCall(final Context context, final String address, final delFileReq delRequest) {
            super(context, address, "delFile");

            this.delRequest = delRequest;
        }

        @Override
        public void buildRequest(final WupPacket wupPacket) {
            wupPacket.put("req", delRequest);
        }

        @Override
        public DelFileResult parseResponse(final WupPacket wupPacket) {
            final int code = wupPacket.get("", 0);
            final delFileRsp rsp = wupPacket.get("rsp", new delFileRsp());
            return new DelFileResult(code, rsp);
        }

    }
    /**
     * Delete file from file server. 
     * 
     * @return Call object for the request.
     */
    public DelFileCall newDelFileRequest(final delFileReq delFileRequest) {
        return new DelFileCall(context, busId, delFileRequest);
    }
    
    public static final class DelFileResult {
        public final int code;
        public final delFileRsp rsp;

        public DelFileResult(final int code, final delFileRsp rsp) {
            this.code = code;
            this.rsp = rsp;
        }
    }
}
