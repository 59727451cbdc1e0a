// Stand-in for the broker framework's MessageAction (com.android.thinkive.framework): the handle a
// scheduled task is given when it runs.
package com.android.thinkive.framework.compatible;

public class MessageAction {
}
