// Stand-in for the video SDK's transparent buffer event (com.jalvirex.tchat): bytes another user in
// the room sent to this one.
package com.jalvirex.tchat.event;

public class TransBufferEvent {
    private final int userId;
    private final byte[] buf;

    public TransBufferEvent(int userId, byte[] buf) {
        this.userId = userId;
        this.buf = buf;
    }

    public int getUserId() {
        return userId;
    }

    public byte[] getBuf() {
        return buf;
    }

    @Override
    public String toString() {
        return "TransBufferEvent{userId=" + userId + ", length=" + buf.length + "}";
    }
}
