/*
 * Tagged serialization for the upgrade-check reply: writeTo emits eleven fields at tags 0 to 10,
 * and readFrom reads the same tags back, all as optional. Numeric fields are written
 * unconditionally, while String and map fields are written only when non-null. Peers match values
 * by tag, not by position, so renumbering a tag on only one side would misalign the fields.
 */
package com.velrodor.taf.protocol.upgrade;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CheckUpgradeRsp extends JceStruct {

    /**
     * Static template map passed to the stream when reading tag 10. It is shared by every instance
     * and given a single String-to-String entry at class load.
     */
    static Map<String, String> cacheExInfo = new HashMap<>();
    static {
        cacheExInfo.put("", "");
    }

    public int ret = 0;
    public String downURL = "";
    public long packageSize = 0;
    public String packageMd5 = "";
    public String title = "";
    public String upgradeInfo = "";
    public long verTime = 0;
    public long verCode = 0;
    public String verName = "";
    public byte upgradeType = 0;
    public Map<String, String> exInfo = null;

    public CheckUpgradeRsp() {}

    public CheckUpgradeRsp(int ret, String downURL, long packageSize, String packageMd5, String title, String upgradeInfo, long verTime,
                           long verCode, String verName, byte upgradeType, Map<String, String> exInfo) {
        this.ret = ret;
        this.downURL = downURL;
        this.packageSize = packageSize;
        this.packageMd5 = packageMd5;
        this.title = title;
        this.upgradeInfo = upgradeInfo;
        this.verTime = verTime;
        this.verCode = verCode;
        this.verName = verName;
        this.upgradeType = upgradeType;
        this.exInfo = exInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(ret, 0);
        if (downURL != null) {
            _os.write(downURL, 1);
        }
        _os.write(packageSize, 2);
        if (packageMd5 != null) {
            _os.write(packageMd5, 3);
        }
        if (title != null) {
            _os.write(title, 4);
        }
        if (upgradeInfo != null) {
            _os.write(upgradeInfo, 5);
        }
        _os.write(verTime, 6);
        _os.write(verCode, 7);
        if (verName != null) {
            _os.write(verName, 8);
        }
        _os.write(upgradeType, 9);
        // A null exInfo is left out rather than written, which matches the optional read of tag
        // 10.
        if (exInfo != null) {
            _os.write(exInfo, 10);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Each numeric read passes the field's current value as its first argument, which is 0 in
        // a freshly constructed instance; the false argument marks every tag as optional.
        ret = _is.read(ret, 0, false);
        downURL = _is.readString(1, false);
        packageSize = _is.read(packageSize, 2, false);
        packageMd5 = _is.readString(3, false);
        title = _is.readString(4, false);
        upgradeInfo = _is.readString(5, false);
        verTime = _is.read(verTime, 6, false);
        verCode = _is.read(verCode, 7, false);
        verName = _is.readString(8, false);
        upgradeType = _is.read(upgradeType, 9, false);
        exInfo = _is.read(cacheExInfo, 10, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

}
