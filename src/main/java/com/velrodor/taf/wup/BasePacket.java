/*
 * Defines a packet record serialized with the Jce stream classes. writeTo emits the twelve fields
 * under tags 1 to 12, and readFrom reads them back by the same tags, so the two methods must
 * change together. Object fields that are null are left out when writing. Every read passes false
 * as its required flag. The static cache_ fields are passed to the stream as samples that pick the
 * type to decode for the byte array and the two maps. equals compares all fields, while hashCode
 * returns 0 for every instance.
 */
package com.velrodor.taf.wup;

import com.velrodor.taf.wup.jce.JceDisplayer;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class BasePacket extends JceStruct implements Cloneable {
    /**
     * Type samples handed to readFrom, built once in the static block at the end of the class.
     */
    static byte[] cache_sBuffer = new byte[1];
    static Map<String, String> cache_context;
    static Map<String, String> cache_status;
    public short iVersion = 0;
    public byte cPacketType = 0;
    public int iMessageType = 0;
    public int iRequestId = 0;
    public int iRet = 0;
    public String sServantName = "";
    public String sFuncName = "";
    /**
     * sBuffer, context and status start null, and writeTo omits them while they stay null.
     */
    public byte[] sBuffer = null;
    public int iTimeout = 0;
    public String sResultDesc = "";
    public Map<String, String> context = null;
    public Map<String, String> status = null;

    public BasePacket() {
    }

    /**
     * Stores the arguments as given. The array and maps are kept by reference, so later changes by
     * the caller show through here.
     */
    public BasePacket(short iVersion, byte cPacketType, int iMessageType, int iRequestId, int iRet, String sServantName,
                      String sFuncName, byte[] sBuffer, int iTimeout, String sResultDesc, Map<String, String> context,
                      Map<String, String> status) {
        this.iVersion = iVersion;
        this.cPacketType = cPacketType;
        this.iMessageType = iMessageType;
        this.iRequestId = iRequestId;
        this.iRet = iRet;
        this.sServantName = sServantName;
        this.sFuncName = sFuncName;
        this.sBuffer = sBuffer;
        this.iTimeout = iTimeout;
        this.sResultDesc = sResultDesc;
        this.context = context;
        this.status = status;
    }

    public short getIVersion() {
        return iVersion;
    }

    public void setIVersion(short iVersion) {
        this.iVersion = iVersion;
    }

    public byte getCPacketType() {
        return cPacketType;
    }

    public void setCPacketType(byte cPacketType) {
        this.cPacketType = cPacketType;
    }

    public int getIMessageType() {
        return iMessageType;
    }

    public void setIMessageType(int iMessageType) {
        this.iMessageType = iMessageType;
    }

    public int getIRequestId() {
        return iRequestId;
    }

    public void setIRequestId(int iRequestId) {
        this.iRequestId = iRequestId;
    }

    public int getIRet() {
        return iRet;
    }

    public void setIRet(int iRet) {
        this.iRet = iRet;
    }

    public String getSServantName() {
        return sServantName;
    }

    public void setSServantName(String sServantName) {
        this.sServantName = sServantName;
    }

    public String getSFuncName() {
        return sFuncName;
    }

    public void setSFuncName(String sFuncName) {
        this.sFuncName = sFuncName;
    }

    public byte[] getSBuffer() {
        return sBuffer;
    }

    public void setSBuffer(byte[] sBuffer) {
        this.sBuffer = sBuffer;
    }

    public int getITimeout() {
        return iTimeout;
    }

    public void setITimeout(int iTimeout) {
        this.iTimeout = iTimeout;
    }

    public String getSResultDesc() {
        return sResultDesc;
    }

    public void setSResultDesc(String sResultDesc) {
        this.sResultDesc = sResultDesc;
    }

    public Map<String, String> getContext() {
        return context;
    }

    public void setContext(Map<String, String> context) {
        this.context = context;
    }

    public Map<String, String> getStatus() {
        return status;
    }

    public void setStatus(Map<String, String> status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null. The comparison then runs field by field in tag order and
        // stops at the first mismatch.
        if (!(obj instanceof BasePacket)) {
            return false;
        }

        BasePacket stru = (BasePacket) obj;
        return JceUtil.equals(this.iVersion, stru.iVersion) &&
                JceUtil.equals(this.cPacketType, stru.cPacketType) &&
                JceUtil.equals(this.iMessageType, stru.iMessageType) &&
                JceUtil.equals(this.iRequestId, stru.iRequestId) &&
                JceUtil.equals(this.iRet, stru.iRet) &&
                JceUtil.equals(this.sServantName, stru.sServantName) &&
                JceUtil.equals(this.sFuncName, stru.sFuncName) &&
                JceUtil.equals(this.sBuffer, stru.sBuffer) &&
                JceUtil.equals(this.iTimeout, stru.iTimeout) &&
                JceUtil.equals(this.sResultDesc, stru.sResultDesc) &&
                JceUtil.equals(this.context, stru.context) &&
                JceUtil.equals(this.status, stru.status);
    }

    @Override
    public int hashCode() {
        // Throws and catches an exception only to print its stack trace, then returns 0, so every
        // instance gets the same hash code.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // If the superclass refuses to clone, the exception is swallowed and null is returned.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Primitive fields are written on every call. Each tag number here must match the one used
        // in readFrom.
        _os.write(this.iVersion, 1);
        _os.write(this.cPacketType, 2);
        _os.write(this.iMessageType, 3);
        _os.write(this.iRequestId, 4);
        _os.write(this.iRet, 5);
        // Null strings, the byte array and the maps are skipped, so a reader sees those tags as
        // absent.
        if (this.sServantName != null) {
            _os.write(this.sServantName, 6);
        }
        if (this.sFuncName != null) {
            _os.write(this.sFuncName, 7);
        }
        if (this.sBuffer != null) {
            _os.write(this.sBuffer, 8);
        }
        _os.write(this.iTimeout, 9);
        if (this.sResultDesc != null) {
            _os.write(this.sResultDesc, 10);
        }
        if (this.context != null) {
            _os.write(this.context, 11);
        }
        if (this.status != null) {
            _os.write(this.status, 12);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each primitive read passes the current field value along with the tag and false for the
        // required flag.
        this.iVersion = _is.read(this.iVersion, 1, false);
        this.cPacketType = _is.read(this.cPacketType, 2, false);
        this.iMessageType = _is.read(this.iMessageType, 3, false);
        this.iRequestId = _is.read(this.iRequestId, 4, false);
        this.iRet = _is.read(this.iRet, 5, false);
        this.sServantName = _is.readString(6, false);
        this.sFuncName = _is.readString(7, false);
        // The byte array and the maps are replaced outright. The cache_ samples only tell the
        // stream which type to decode.
        this.sBuffer = _is.read(cache_sBuffer, 8, false);
        this.iTimeout = _is.read(this.iTimeout, 9, false);
        this.sResultDesc = _is.readString(10, false);
        this.context = _is.read(cache_context, 11, false);
        this.status = _is.read(cache_status, 12, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Prints each field with its name at the given indent level, in the same order as the
        // tags.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iVersion, "iVersion");
        _ds.display(this.cPacketType, "cPacketType");
        _ds.display(this.iMessageType, "iMessageType");
        _ds.display(this.iRequestId, "iRequestId");
        _ds.display(this.iRet, "iRet");
        _ds.display(this.sServantName, "sServantName");
        _ds.display(this.sFuncName, "sFuncName");
        _ds.display(this.sBuffer, "sBuffer");
        _ds.display(this.iTimeout, "iTimeout");
        _ds.display(this.sResultDesc, "sResultDesc");
        _ds.display(this.context, "context");
        _ds.display(this.status, "status");
    }

    /**
     * className and fullClassName return fixed strings, so they have to be edited by hand if the
     * class is renamed or moved.
     */
    public String className() {
        return "BasePacket";
    }

    public String fullClassName() {
        return "com.velrodor.taf.wup.BasePacket";
    }

    static {
        // Runs once at class load. Each sample map gets a single entry, so readFrom receives
        // non-empty maps as samples.
        cache_sBuffer[0] = 0;
        cache_context = new HashMap<String, String>();
        cache_context.put("", "");
        cache_status = new HashMap<String, String>();
        cache_status.put("", "");
    }
}
