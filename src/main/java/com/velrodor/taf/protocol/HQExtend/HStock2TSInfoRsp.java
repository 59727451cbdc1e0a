/*
 * Returns two arrays: HStock2TCUnit entries at tag 0 and HNodeDrive entries at tag 1, read and
 * written in tag order. Each array is written only if set, so a response with both arrays null
 * writes no field tags, and readFrom accepts input lacking either tag.
 */
package com.velrodor.taf.protocol.HQExtend;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class HStock2TSInfoRsp extends JceStruct {
    /** 地图信息 */
    public HStock2TCUnit[] vData = null;
    /** 动力节点 */
    public HNodeDrive[] vDriveNode = null;

    public HStock2TSInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream target) {
        target.saveResetPrecision();
        this.vData = target.read(cache_vData, 0, false);
        this.vDriveNode = target.read(cache_vDriveNode, 1, false);
        this._jce_double_precision_ = target.readResumePrecision();
    }

    @Override
    public void writeTo(JceOutputStream target) {
        target.savePrecision(this._jce_double_precision_);
        if (this.vData != null) {
            target.write(this.vData, 0);
        }
        if (this.vDriveNode != null) {
            target.write(this.vDriveNode, 1);
        }
        target.resumePrecision();
    }

    public HStock2TSInfoRsp(HStock2TCUnit[] vData, HNodeDrive[] vDriveNode) {
        this.vData = vData;
        this.vDriveNode = vDriveNode;
    }

    static HStock2TCUnit[] cache_vData = new HStock2TCUnit[1];

    static HNodeDrive[] cache_vDriveNode = new HNodeDrive[1];

    static {
        // Each cache array gets one default element, built once when the class loads, which the
        // reader uses as the element pattern for its tag.
        HStock2TCUnit unit = new HStock2TCUnit();
        cache_vData[0] = unit;
        HNodeDrive drive = new HNodeDrive();
        cache_vDriveNode[0] = drive;
    }
}
