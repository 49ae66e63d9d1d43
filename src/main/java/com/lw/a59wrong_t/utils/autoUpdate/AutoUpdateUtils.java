/*
 * Compares a version code from the server with the installed one. When the server's is newer and a
 * URL is given, it shows a non-cancelable dialog on the given activity. Agreeing starts
 * AutoUpdateService's download; declining does nothing more. Each path that ends without a dialog,
 * and each dialog button, calls the optional completion listener once with three flags: hasUpdate,
 * userIgnored and userUpdate.
 */
package com.lw.a59wrong_t.utils.autoUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.service.autoudpate.AutoUpdateService;
import com.lw.a59wrong_t.utils.common.T;

/**
 * 描述:检查更新:服务器版本号比本地大时弹框询问,用户同意则由AutoUpdateService在后台下载并安装
 */
public class AutoUpdateUtils {

    /**
     * 描述:检查更新(启动时自动检查,已是最新版本时不提示)
     * @param activity 弹框所在界面
     * @param versionCode 服务器上最新的版本号
     * @param url 新安装包地址
     * @param explain 更新说明
     */
    public static void checkUpdate(Activity activity, int versionCode, String url, String explain, OnCheckAutoUpdateComplete onCheckAutoUpdateComplete) {
        checkUpdate(activity, versionCode, url, explain, onCheckAutoUpdateComplete, false);
    }

    /**
     * 描述:检查更新
     * @param showLatestTip 已是最新版本时是否提示(手动检查时为true)
     */
    public static void checkUpdate(final Activity activity, int versionCode, final String url, String explain, final OnCheckAutoUpdateComplete onCheckAutoUpdateComplete, boolean showLatestTip) {
        // queryPackageInfo throws IllegalStateException instead of returning null, so versionCode
        // can be read directly.
        int currentVersionCode = PackageUtils.queryPackageInfo(activity).versionCode;
        // An empty URL counts as no update because there is nothing to download. Example: server
        // 12, installed 12 → no update, reported as (false, false, false).
        if (versionCode <= currentVersionCode || TextUtils.isEmpty(url)) {
            if (showLatestTip) {
                T.t("当前已是最新版本");
            }
            complete(onCheckAutoUpdateComplete, false, false, false);
            return;
        }
        // A finishing activity gets no dialog. The update is reported as found but ignored: (true,
        // true, false).
        if (activity.isFinishing()) {
            complete(onCheckAutoUpdateComplete, true, true, false);
            return;
        }
        // Because the dialog is not cancelable, back and outside taps do not close it, so the
        // listener is reached through one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(explain) ? "有新版本可以更新,是否现在更新?" : explain)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the launcher icon resource to the service along with the download
                        // URL.
                        AutoUpdateService.startDownLoad(activity, url, R.mipmap.ic_launcher);
                        T.t("正在后台下载新版本~");
                        complete(onCheckAutoUpdateComplete, true, false, true);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        complete(onCheckAutoUpdateComplete, true, true, false);
                    }
                })
                .show();
    }

    /**
     * A null listener is allowed; the result is then simply dropped.
     */
    private static void complete(OnCheckAutoUpdateComplete onCheckAutoUpdateComplete, boolean hasUpdate, boolean userIgnored, boolean userUpdate) {
        if (onCheckAutoUpdateComplete != null) {
            onCheckAutoUpdateComplete.onComplete(hasUpdate, userIgnored, userUpdate);
        }
    }

    public interface OnCheckAutoUpdateComplete {
        /**
         * @param hasUpdate 服务器上有更新的版本
         * @param userIgnored 用户选择暂不更新
         * @param userUpdate 用户选择更新,已开始下载
         */
        void onComplete(boolean hasUpdate, boolean userIgnored, boolean userUpdate);
    }
}
