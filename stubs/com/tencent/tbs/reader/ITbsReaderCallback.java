package com.tencent.tbs.reader;

/** Stand-in for the Tencent TBS file SDK's callback (see TbsFileInterfaceImpl). */
public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
