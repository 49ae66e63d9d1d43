// Stand-in for the ShareSDK share / sign-in service SDK, which can't be had here (it needs the
// QQ / WeChat apps and Mob's service): a share or sign-in platform that can't be reached. Every
// action ends, on the main thread, with onError on the platform's listener.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Asks for a user's profile (null: the signed-in user), which first needs a sign-in. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR, "");
    }

    /** Shares to the platform. */
    public void share(ShareParams params) {
        fail(ACTION_SHARE, params == null ? "" : ": " + params);
    }

    /** Reports on the listener that the platform could not be reached for the action. */
    void fail(final int action, final String what) {
        final PlatformActionListener current = listener;
        if (current == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                current.onError(Platform.this, action, new IOException(getName() + " can't be reached"
                        + (ssoDisabled ? "" : " (no client app for single sign-on)") + what));
            }
        });
    }

    /** What a share sends: title, text, image (url or local path), comment and link. */
    public static class ShareParams {
        private final String title, text, imageUrlOrPath, comment, url;

        public ShareParams() {
            this(null, null, null, null, null);
        }

        public ShareParams(String title, String text, String imageUrlOrPath, String comment, String url) {
            this.title = title;
            this.text = text;
            this.imageUrlOrPath = imageUrlOrPath;
            this.comment = comment;
            this.url = url;
        }

        @Override
        public String toString() {
            return "title=" + title + ", text=" + text + ", image=" + imageUrlOrPath + ", comment=" + comment + ", url=" + url;
        }
    }
}
