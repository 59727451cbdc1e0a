// Stand-in for the video SDK's notify event (com.jalvirex.tchat, not on Maven Central): a numbered
// SDK notice with two parameters (1225 connect, 1226 login, 1227 enter room, 1228 room users, 1229 a
// user entered (lparam 1) or left (lparam 0), 1231 link closed).
package com.jalvirex.tchat.event;

public class NotifyEvent {
    private final int notifyMsg;
    private final int wparam;
    private final int lparam;

    public NotifyEvent(int notifyMsg, int wparam, int lparam) {
        this.notifyMsg = notifyMsg;
        this.wparam = wparam;
        this.lparam = lparam;
    }

    public int getNotifyMsg() {
        return notifyMsg;
    }

    public int getWparam() {
        return wparam;
    }

    public int getLparam() {
        return lparam;
    }

    @Override
    public String toString() {
        return "NotifyEvent{notifyMsg=" + notifyMsg + ", wparam=" + wparam + ", lparam=" + lparam + "}";
    }
}
