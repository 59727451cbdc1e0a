// Stand-in for the RongCloud IM client SDK: conversation types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, SYSTEM
    }
}
