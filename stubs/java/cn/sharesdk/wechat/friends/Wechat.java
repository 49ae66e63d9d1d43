// Stand-in for the ShareSDK share / sign-in service SDK, which can't be had here: the Wechat platform
// (can't be reached, see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
