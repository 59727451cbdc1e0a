// Stand-in for the RongCloud IM client SDK: per-message delivery options.
package io.rong.imlib.model;

public class MessageConfig {
    private boolean disableNotification;

    public void setDisableNotification(boolean disableNotification) {
        this.disableNotification = disableNotification;
    }

    public boolean isDisableNotification() {
        return disableNotification;
    }
}
