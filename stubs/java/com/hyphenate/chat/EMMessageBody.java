// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here: the content of a
// message; see the text, image and voice kinds.
package com.hyphenate.chat;

import java.io.Serializable;

public abstract class EMMessageBody implements Serializable {
}
