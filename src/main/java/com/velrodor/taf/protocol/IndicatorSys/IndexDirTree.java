/*
 * Carries one node of a directory tree as a JCE struct, with twenty fields under tags 0 to 19 in
 * declaration order. writeTo emits them in ascending tag order. It always writes the primitive
 * fields and skips each string, list or array field that is null. readFrom reads the same tags
 * back with the false flag, which marks each tag as optional. The two static cache fields are
 * samples passed to the reader for the list and array element types.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol structure IndexDirTree (JCE): fields in tag order.
 */
public final class IndexDirTree extends JceStruct {
    public double alias = 0d;
    public String desc = null;
    public String dirName = null;
    public int eBusType = 0;
    public int iType = 0;
    public int id = 0;
    public int level = 0;
    public int nodeType = 0;
    public int permissionType = 0;
    public int pid = 0;
    public int poolDataSize = 0;
    public List<Object> relatedData = null;
    public String remark = null;
    public boolean showType = false;
    public int sortId = 0;
    public double tips = 0d;
    public String url = null;
    public String[] vPermission = null;
    public String videoName = null;
    public String videoUrl = null;

    /**
     * Any field added here needs the same tag in readFrom, because a tag that is reused or out of
     * step would make each side read the other's value.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(alias, 0);
        // Reference fields are written only when non-null, so a null leaves its tag absent from
        // the stream.
        if (null != desc) {
            _os.write(desc, 1);
        }
        if (null != dirName) {
            _os.write(dirName, 2);
        }
        _os.write(eBusType, 3);
        _os.write(iType, 4);
        _os.write(id, 5);
        _os.write(level, 6);
        _os.write(nodeType, 7);
        _os.write(permissionType, 8);
        _os.write(pid, 9);
        _os.write(poolDataSize, 10);
        if (null != relatedData) {
            _os.write(relatedData, 11);
        }
        if (null != remark) {
            _os.write(remark, 12);
        }
        _os.write(showType, 13);
        _os.write(sortId, 14);
        _os.write(tips, 15);
        if (null != url) {
            _os.write(url, 16);
        }
        if (null != vPermission) {
            _os.write(vPermission, 17);
        }
        if (null != videoName) {
            _os.write(videoName, 18);
        }
        if (null != videoUrl) {
            _os.write(videoUrl, 19);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each primitive read passes the field's current value as its first argument, and the
        // false flag marks the tag as optional.
        alias = _is.read(alias, 0, false);
        desc = _is.readString(1, false);
        dirName = _is.readString(2, false);
        eBusType = _is.read(eBusType, 3, false);
        iType = _is.read(iType, 4, false);
        id = _is.read(id, 5, false);
        level = _is.read(level, 6, false);
        nodeType = _is.read(nodeType, 7, false);
        permissionType = _is.read(permissionType, 8, false);
        pid = _is.read(pid, 9, false);
        poolDataSize = _is.read(poolDataSize, 10, false);
        // cache_relatedData is passed as a sample of the list's element type, just as
        // cache_vPermission is for tag 17.
        relatedData = _is.read(cache_relatedData, 11, false);
        remark = _is.readString(12, false);
        showType = _is.read(showType, 13, false);
        sortId = _is.read(sortId, 14, false);
        tips = _is.read(tips, 15, false);
        url = _is.readString(16, false);
        vPermission = _is.read(cache_vPermission, 17, false);
        videoName = _is.readString(18, false);
        videoUrl = _is.readString(19, false);
    }

    /**
     * Shared static samples used by readFrom, each built once with a single element; the static
     * block below adds the list's one element.
     */
    static List<Object> cache_relatedData = new ArrayList<>();
    static String[] cache_vPermission = new String[]{""};

    static {
        cache_relatedData.add(new Object());
    }
}
