/*
 * Wraps a tree answer as a JCE struct holding one array of IndexDirTree nodes at tag 0. The array
 * is written only when non-null and is read back with cache_vTree as the element sample.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Protocol structure IndexDirTreeRsp (JCE): fields in tag order.
 */
public final class IndexDirTreeRsp extends JceStruct {
    public IndexDirTree[] vTree = null;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != vTree) {
            _os.write(vTree, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        vTree = _is.read(cache_vTree, 0, false);
    }

    static IndexDirTree[] cache_vTree = new IndexDirTree[]{new IndexDirTree()};
}
