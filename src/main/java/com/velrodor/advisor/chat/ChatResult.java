/*
 * Carries the outcome of one chat or sync operation back to an AdvisorChat.ResultCallback or a
 * common ResultCallback. errorCode starts at -90001, so any result whose code is not explicitly
 * set to 0 reports failure from isSuccess(). Which payload field is filled depends on the
 * operation: unreadCount, messages, message, or resultValue.
 */
package com.velrodor.advisor.chat;

import com.velrodor.sdk.im.model.Message2;

import java.util.List;

public class ChatResult {

    /**
     * A nonzero default keeps newly built results failing until a success path sets 0. Error paths
     * that copy only a message therefore still read as failures.
     */
    private int errorCode = -90001;
    private String errorMsg = "";

    private int unreadCount;
    private List<Message2> messages;
    private Message2 message;
    /**
     * Filled by MessageHelper.syncMessage with the id of the GroupMessage the server returns. It
     * stays 0 when nothing sets it.
     */
    private int resultValue;

    public String getErrorMsg() {
        return errorMsg;
    }

    public Message2 getMessage() {
        return message;
    }

    public int getResultValue() {
        return resultValue;
    }

    public List<Message2> getMessages() {
        return messages;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMessage(Message2 message) {
        this.message = message;
    }

    public void setResultValue(int resultValue) {
        this.resultValue = resultValue;
    }

    public void setMessages(List<Message2> messages) {
        this.messages = messages;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }


}
