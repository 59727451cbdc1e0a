/*
 * Bundles an array of HTSNode, change and count values, a drive content string, an HXSUnit struct,
 * a position string and an array of HBS under tags 0 to 7. Decoding takes its element and struct
 * types from three static prototypes built together in the static block. On write, each of the
 * five reference fields is skipped when null, while chg, ztCount and riseRatio are always sent.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStock2TCNode extends JceStruct {
    public int ztCount = 0;
    public double riseRatio = 0.0d;
    public String driveContent = "";
    public String position = "";
    public double chg = 0.0d;
    /**
     * Shared prototypes, one for each struct or array tag (0, 5 and 7). They are created once and
     * passed to the reader only as type templates.
     */
    static HBS[] cache_vBS;
    static HTSNode[] cache_vNode;
    static HXSUnit cache_xs;
    public HXSUnit xs = null;
    public HTSNode[] vNode = null;
    public HBS[] vBS = null;

    static {
        HTSNode node = new HTSNode();
        cache_vNode = new HTSNode[]{node};
        cache_xs = new HXSUnit();
        HBS bs = new HBS();
        cache_vBS = new HBS[]{bs};
    }

    public HStock2TCNode() {
    }

    /**
     * Arguments run in tag order 0 to 7, which interleaves the struct and array fields with the
     * numbers and strings.
     */
    public HStock2TCNode(HTSNode[] vNode, double chg, int ztCount, double riseRatio, String driveContent, HXSUnit xs, String position, HBS[] vBS) {
        this.vNode = vNode;
        this.chg = chg;
        this.ztCount = ztCount;
        this.riseRatio = riseRatio;
        this.driveContent = driveContent;
        this.xs = xs;
        this.position = position;
        this.vBS = vBS;
    }

    public final void display(StringBuilder sb, int i) {
    }

    public final void readFrom(JceInputStream input) {
        input.beginRead();
        this.vNode = input.readArray(cache_vNode, 0, false);
        this.chg = input.readDouble(this.chg, 1, false);
        this.ztCount = input.readInt(this.ztCount, 2, false);
        this.riseRatio = input.readDouble(this.riseRatio, 3, false);
        this.driveContent = input.readString(4, false);
        // xs is set to what readStruct yields for tag 5, using the shared cache_xs as the
        // template.
        this.xs = input.readStruct(cache_xs, 5, false);
        this.position = input.readString(6, false);
        this.vBS = input.readArray(cache_vBS, 7, false);
        this._jce_double_precision_ = input.endRead();
    }

    public final void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        HTSNode[] vNode = this.vNode;
        if (vNode != null) {
            output.writeArray(vNode, 0);
        }
        output.writeDouble(this.chg, 1);
        output.writeInt(this.ztCount, 2);
        output.writeDouble(this.riseRatio, 3);
        String driveContent = this.driveContent;
        if (driveContent != null) {
            output.writeString(driveContent, 4);
        }
        HXSUnit xs = this.xs;
        if (xs != null) {
            output.writeStruct(xs, 5);
        }
        String position = this.position;
        if (position != null) {
            output.writeString(position, 6);
        }
        HBS[] vBS = this.vBS;
        if (vBS != null) {
            // An empty vBS array is still written; only null omits tag 7.
            output.writeArray(vBS, 7);
        }
        output.endWrite();
    }
}
