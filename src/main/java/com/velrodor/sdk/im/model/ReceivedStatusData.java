/*
 * Copies the IM library's received-status flags into plain booleans that the app can hold.
 */
package com.velrodor.sdk.im.model;

import io.rong.imlib.model.Message;

/**
 * What the user did with a received message.
 */
public class ReceivedStatusData {
    public boolean read;
    public boolean listened;
    public boolean download;
    public boolean retrieved;
    public boolean multipleReceive;

    public ReceivedStatusData() {
    }

    public ReceivedStatusData(Message.ReceivedStatus status) {
        // A null status leaves all five flags false, the same as the no-argument constructor.
        if (status != null) {
            read = status.isRead();
            listened = status.isListened();
            download = status.isDownload();
            retrieved = status.isRetrieved();
            multipleReceive = status.isMultipleReceive();
        }
    }
}
