/*
 * Carries an upgrade-check reply as JCE tags 0 to 11: return code, download URL, package size and
 * MD5, title, description, version time, code and name, upgrade type, extra map and speed limit.
 * Primitive fields are always written, and reference fields only when non-null. readFrom reads all
 * twelve tags in tag order with the flag false. This differs from the true flags used for the key
 * tags of other structs here.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/// <summary>
/// 检测升级 返回
/// </summary>
public final class CheckUpgradeRsp extends JceStruct {
    ///< 返回码

    public int ret = 0;
    ///< 下载url

    public String downURL = "";
    ///< 升级包大小

    public long packageSize = 0L;
    ///< md5值

    public String packageMd5 = "";
    ///< 升级title

    public String title = "";
    ///< 升级说明

    public String upgradeInfo = "";
    ///< 包的版本时间

    public long verTime = 0L;
    ///< 包的版本号

    public long verCode = 0L;
    ///< 版本名

    public String verName = "";
    ///< 升级类型

    public byte upgradeType = 0;
    ///< 业务自定义内容

    public Map<String, String> exInfo = null;
    ///< 限速值

    public int spedLimt = 0;

    public CheckUpgradeRsp() {
    }

    public CheckUpgradeRsp(int ret, String downURL, long packageSize, String packageMd5, String title, String upgradeInfo, long verTime, long verCode, String verName, byte upgradeType, Map<String, String> exInfo, int spedLimt) {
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
        this.spedLimt = spedLimt;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Each field keeps one tag number for both writeTo and readFrom. For example, a reply with
        // exInfo null and every string set writes 11 of the 12 tags and leaves out tag 10.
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
        // upgradeType is a byte, so both the write and the read use byte overloads, and its values
        // are limited to -128 through 127.
        _os.write(upgradeType, 9);
        if (exInfo != null) {
            _os.write(exInfo, 10);
        }
        _os.write(spedLimt, 11);
        _os.resumePrecision();
    }

    /**
     * Shared map template for tag 10. The raw Map cast in readFrom bypasses generic type checks.
     */
    static Map<String, String> cache_exInfo;

    static {
        cache_exInfo = new HashMap<String, String>();
        cache_exInfo.put("", "");
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        // Primitive reads pass the field's current value as the second argument. That argument
        // also decides whether the int, long or byte overload runs.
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
        exInfo = (Map) _is.read(cache_exInfo, 10, false);
        spedLimt = _is.read(spedLimt, 11, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }
}
