/*
 * Mutable holder with public fields; a single instance can carry a code, a text and both lists
 * together.
 */
package com.velrodor.sdk.message;

import com.velrodor.sdk.message.entity.UPMessage;
import com.velrodor.sdk.message.entity.UPMessageType;

import java.util.List;

/**
 * 消息SDK请求结果。
 */
public class MessageResult {
    /** 结果码；查询未读总数时为总数 **/
    public int code;
    /** 文本结果（类型名称） **/
    public String message;
    public List<UPMessageType> types;
    public List<UPMessage> messages;
}
