package com.velrodor.sdk.im;

/**
 * A listener for every received IM message, added with UPIMManager.addListener.
 */
public interface IMListener extends UPIMMessageListener {
}
