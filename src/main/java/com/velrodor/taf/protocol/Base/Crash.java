/*
 * Describes one crash record as JCE tags 0 to 8: thread id and name, two memory figures, exception
 * type, stack, message, optional dump bytes and occurrence count. writeTo always writes primitives
 * and writes references only when they are non-null. readFrom reads every tag with the flag false.
 * Unlike BaseInfo, neither method here calls the precision save and resume pair.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/// <summary>
/// 用户崩溃信息
/// </summary>
public final class Crash extends JceStruct {
    ///< 线程号

    public int iTid = 0;
    ///< 线程名称

    public String sTname = "";
    ///< 整个JVM内存

    public long lTotalMemory = 0L;
    ///< 可用内存

    public long lAvailableMemory = 0L;
    ///< 异常类型

    public String sType = "";
    ///< 异常堆栈信息

    public String stack = "";
    ///< 提示消息

    public String sMessage = "";
    ///< DUMP信息

    public byte[] vtDump = null;
    ///< 发生次数

    public int iCount = 0;

    public Crash() {
    }

    public Crash(int iTid, String sTname, long lTotalMemory, long lAvailableMemory, String sType, String stack, String sMessage, byte[] vtDump, int iCount) {
        this.iTid = iTid;
        this.sTname = sTname;
        this.lTotalMemory = lTotalMemory;
        this.lAvailableMemory = lAvailableMemory;
        this.sType = sType;
        this.stack = stack;
        this.sMessage = sMessage;
        this.vtDump = vtDump;
        this.iCount = iCount;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iTid, 0);
        if (sTname != null) {
            _os.write(sTname, 1);
        }
        // Both memory figures are long, so the long write overload carries them without narrowing
        // to int.
        _os.write(lTotalMemory, 2);
        _os.write(lAvailableMemory, 3);
        if (sType != null) {
            _os.write(sType, 4);
        }
        if (stack != null) {
            _os.write(stack, 5);
        }
        if (sMessage != null) {
            _os.write(sMessage, 6);
        }
        // When vtDump is null, tag 7 is skipped and the output goes from tag 6 straight to tag 8.
        if (vtDump != null) {
            _os.write(vtDump, 7);
        }
        _os.write(iCount, 8);
    }

    static byte[] cache_vtDump;

    static {
        // Template byte array for the tag 7 read. The same static array is passed on every call.
        cache_vtDump = new byte[1];
        cache_vtDump[0] = 0;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // On a fresh Crash, the primitive reads pass 0 and 0L, which select the int and long
        // overloads.
        iTid = _is.read(iTid, 0, false);
        sTname = _is.readString(1, false);
        lTotalMemory = _is.read(lTotalMemory, 2, false);
        lAvailableMemory = _is.read(lAvailableMemory, 3, false);
        sType = _is.readString(4, false);
        stack = _is.readString(5, false);
        sMessage = _is.readString(6, false);
        vtDump = _is.read(cache_vtDump, 7, false);
        iCount = _is.read(iCount, 8, false);
    }
}
