// Stand-in for ShareSDK's one-key share helper, which can't be had here (it needs the QQ / WeChat
// apps and Mob's service): a share to the named platform, which can't be reached, so the callback
// hears onError on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    /**
     * Shares title, text, image (url or local path), comment and link to the platform named
     * (e.g. QQ.NAME); the result goes to callback.
     */
    public static void showShare(Context context, String platform, String title, String text,
                                 String imgUrlOrPath, String comment, String url, PlatformActionListener callback) {
        ShareSDK.initSDK(context);
        Platform target = ShareSDK.getPlatform(platform);
        if (target == null) {
            throw new IllegalArgumentException("unknown platform " + platform);
        }
        target.setPlatformActionListener(callback);
        target.share(new Platform.ShareParams(title, text, imgUrlOrPath, comment, url));
    }
}
