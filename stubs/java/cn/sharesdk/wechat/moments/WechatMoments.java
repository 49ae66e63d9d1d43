// Stand-in for the ShareSDK share / sign-in service SDK, which can't be had here: the WechatMoments platform
// (can't be reached, see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
