// Stand-in for the broker framework's MessageManager (com.android.thinkive.framework), which hands
// messages to the framework's H5 modules. No H5 module runs here: sent messages are kept in order in
// an outbox that the host reads.
package com.android.thinkive.framework.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    private static final MessageManager instance = new MessageManager();
    private final List<AppMessage> sent = new ArrayList<>();

    public static MessageManager getInstance(Context context) {
        return instance;
    }

    public synchronized void sendMessage(AppMessage message) {
        sent.add(message);
    }

    /** The messages sent so far, oldest first; the outbox is emptied. */
    public synchronized List<AppMessage> takeSentMessages() {
        List<AppMessage> messages = new ArrayList<>(sent);
        sent.clear();
        return messages;
    }
}
