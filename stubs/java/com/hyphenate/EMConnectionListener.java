// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here: told when the chat
// connection comes up or goes down.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    /**
     * @param error why, e.g. EMError.USER_LOGIN_ANOTHER_DEVICE
     */
    void onDisconnected(int error);
}
