// Stand-in for the ShareSDK share / sign-in service SDK, which can't be had here: the ShortMessage platform
// (can't be reached, see Platform).
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
