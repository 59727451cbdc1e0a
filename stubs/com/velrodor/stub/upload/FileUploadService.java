// Stand-in for the file upload service (TAF servant "fileupload", not to be had here): a route added to
// the TAF stand-in (com.velrodor.stub.taf.TafServer) that answers the app's common/upload/FileUploader:
// "uploadFile" keeps the bytes under bucket/path/<md5 of the bytes>.<extension of the original name>
// and answers that object path (the app puts its CDN host in front of it).
// Start: new FileUploadService().install(tafServer); uploaded(objPath) gives the kept bytes.
package com.velrodor.stub.upload;

import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.COMM.UploadFileReq;
import com.velrodor.taf.protocol.COMM.UploadFileRsp;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FileUploadService {
    public static final String SERVANT = "fileupload";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public FileUploadService install(TafServer taf) {
        taf.addRoute(SERVANT, "uploadFile", (request, response) -> {
            UploadFileReq req = request.get("req", new UploadFileReq());
            UploadFileRsp rsp = new UploadFileRsp();
            if (req.vContent == null || req.vContent.length == 0) {
                rsp.iRet = -1;
            } else {
                String name = req.sOrgFileName == null ? "" : req.sOrgFileName;
                String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(req.vContent)));
                rsp.sObjPath = req.sBucket + "/" + req.sPath + "/" + md5 + extension;
                files.put(rsp.sObjPath, req.vContent);
            }
            response.put("rsp", rsp);
        });
        return this;
    }

    /** The bytes uploaded under an object path, or null. */
    public byte[] uploaded(String objPath) {
        return files.get(objPath);
    }
}
