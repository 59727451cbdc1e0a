/*
 * Holds one conduction path as an array of HTSNode values and carries it over the JCE tag stream.
 * readFrom reads the array from tag 0, and writeTo writes it there only when it is not null.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStock2TCPath extends JceStruct {
    /** 传导路径 */
    public HTSNode[] vNode = null;

    public HStock2TCPath() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        target.saveResetPrecision();
        vNode = target.read(cache_vNode, 0, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.vNode != null) {
            target.write(this.vNode, 0);
        }
        target.resumePrecision();
    }

    public HStock2TCPath(HTSNode[] vNode) {
        this.vNode = vNode;
    }

    /**
     * One default HTSNode sits in this shared static array so the reader has an element to model
     * the decoded array on.
     */
    static HTSNode[] cache_vNode = new HTSNode[1];

    static {
        HTSNode HTSNode = new HTSNode();
        cache_vNode[0] = HTSNode;
    }
}
