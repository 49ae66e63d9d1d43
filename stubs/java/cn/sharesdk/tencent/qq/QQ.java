// Stand-in for the ShareSDK share / sign-in service SDK, which can't be had here: the QQ platform
// (can't be reached, see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
