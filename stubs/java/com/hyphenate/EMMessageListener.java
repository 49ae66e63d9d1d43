// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here: told when messages
// arrive or a stored message changes (e.g. its send status).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
