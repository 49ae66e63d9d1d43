// Stand-in for the ShareSDK share / sign-in service SDK, which can't be had here: the QZone platform
// (can't be reached, see Platform).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
