/*
 * Downloads an APK in a started service, shows its progress in an ongoing notification and opens
 * the system installer when it finishes. startDownLoad sends a NewApkInfo to onStartCommand, which
 * fills in a missing title, an icon bitmap and version fields, then starts a DownTask unless that
 * URL is already downloading. The DownTask listener drives the notification: progress under 100
 * redraws it, 100 swaps it for the installer, and failure swaps it for a failure notice. The
 * Cancel button broadcasts a token-stamped command back to an inner receiver, which stops the
 * download and deletes its file.
 */
package com.lw.a59wrong_t.service.autoudpate;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.downloader.DownTask;
import com.lw.a59wrong_t.utils.autoUpdate.PackageUtils;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.file.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * 描述：自动更新service
 */
public class AutoUpdateService extends Service {

    private AutoUpdateReceiver autoUpdateReceiver;
    private DownTask downTask;
    private NewApkInfo newApkInfo;
    private DownTask.TaskInfo taskInfo;
    /**
     * Private action for the cancel broadcast; the receiver is registered for it in onCreate, and
     * the notification button's intent uses it.
     */
    private String autoUpdateAction = "action_com.lw.a59wrong_t.service.AutoUpdateReceiver";
    /**
     * Random per service instance; only broadcasts carrying this exact value are acted on, so a
     * cancel must come from this instance's notification.
     */
    private final String cancelToken = UUID.randomUUID().toString();
    /**
     * Time the current download started, used for the remaining-time estimate.
     */
    private long startTime;
    /**
     * One ID is shared by the progress and failure notifications, so each post replaces the
     * previous one.
     */
    private int notificationID = R.id.auto_udpate_apk_notification;
    public AutoUpdateService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        autoUpdateReceiver = new AutoUpdateReceiver();
        registerReceiver(autoUpdateReceiver, new IntentFilter(autoUpdateAction));

        downTask = new DownTask();
        downTask.setProgressStep(1.0f);
        downTask.setOnDownLoaderListener(new DownTask.OnDownLoaderListener() {
            @Override
            public void onFailure(Status status, DownTask.TaskInfo taskInfo) {
                cancelNotification();
                sendFailedNotification();
            }

            @Override
            public void onProgress(float percent, long contentLen, DownTask.TaskInfo taskInfo) {
                // Reaching 100 means the file is complete: the progress notification is removed
                // before the installer is launched.
                if(percent < 100) {
                    sendProgressNotification(contentLen, (int) percent);
                } else {
                    cancelNotification();
                    installAPK(taskInfo.filepath);
                }
            }
        });
    }

    private void installAPK(String filepath) {
        if(!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if(file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
                // Needed because a Service has no activity task of its own to start an activity
                // in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 描述:开始下载
     * @param url 服务器apk地址
     * @param iconID 通知图标ID
     */
    public static void startDownLoad(Activity activity, String url, int iconID) {
        Intent intent = new Intent(activity, AutoUpdateService.class);
        intent.putExtra("data", new NewApkInfo(url, iconID));
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 服务被系统重启时intent可能为null
        newApkInfo = intent != null ? (NewApkInfo) intent.getSerializableExtra("data") : null;
        if(newApkInfo != null) {
            checkNewApkInfo(newApkInfo);
            String url = newApkInfo.getUrl();
            String suffix = "apk";
            // A repeat request for the URL already downloading leaves the running task and
            // notification alone. Any other URL first cancels the current download, removing its
            // notification and file.
            if(!downTask.isDownLoadingUrl(url)) {
                cancelDownLoad();
                startTime = System.currentTimeMillis();
                taskInfo = downTask.startDownLoad(url, suffix);
                // Posts the notification right away with size and percent 0, shown as "--MB" and
                // "0%".
                sendProgressNotification(0, 0);
            }
        }
        // The super implementation's return value decides whether the system restarts the service,
        // which is when the intent can arrive null.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 描述:补全NewApkInfo的标题、图标和版本信息
     * @param newApkInfo
     */
    private void checkNewApkInfo(NewApkInfo newApkInfo) {
        if(newApkInfo != null) {

            if(TextUtils.isEmpty(newApkInfo.getTitle())) {
                newApkInfo.setTitle(PackageUtils.queryAppName(this));
            }

            // The icon resource is drawn into a 44dp square RGB_565 bitmap stored on the info for
            // later use.
            Drawable drawable = getResources().getDrawable(newApkInfo.getIconID());
            if(drawable != null) {
                int size = SimpleTools.dip2px(44.0f);
                Bitmap newBmp = Bitmap.createBitmap(size,size, Bitmap.Config.RGB_565);
                Canvas canvas= new Canvas(newBmp);
                drawable.setBounds(0,0,size,size);
                drawable.draw(canvas);
                newApkInfo.setBmpIcon(newBmp);
            }

            // Version fields come from the package info queried for this service's own context,
            // and only when versionName is empty.
            if(TextUtils.isEmpty(newApkInfo.getVersionName())) {
                PackageInfo packageInfo = PackageUtils.queryPackageInfo(this);
                newApkInfo.setVersionCode(packageInfo.versionCode);
                newApkInfo.setVersionName(packageInfo.versionName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops requests, removes the notification and deletes the last task's file. Unregistering
        // then pairs with the register in onCreate.
        cancelDownLoad();
        unregisterReceiver(autoUpdateReceiver);
    }

    /**
     * 描述:广播接收器
     */
    private class AutoUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The type check before the cast means an extra of any other type is ignored instead
            // of raising ClassCastException.
            if(intent != null && cancelToken.equals(intent.getStringExtra("token"))
                    && intent.getSerializableExtra("data") instanceof AutoUpdateCommand) {
                AutoUpdateCommand autoUpdateCommand = (AutoUpdateCommand) intent.getSerializableExtra("data");
                if(autoUpdateCommand.isCancelCMD()) {
                    cancelDownLoad();
                }
            }
        }
    }

    /**
     * 描述:发送下载失败的通知
     */
    private void sendFailedNotification() {
        NotificationManager mNotificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationID, new Notification.Builder(this)
                .setSmallIcon(newApkInfo.getIconID())//设置小图标左上角
                .setTicker(newApkInfo.getTitle()+ "下载失败~")//顶部闪现的内容
                .setContentTitle(newApkInfo.getTitle()).setContentText("非常抱歉,更新包下载失败~")//通知下的标题和内容
                .setWhen(System.currentTimeMillis())//设置when时间
                .setAutoCancel(true)//可以清除
                .getNotification());
    }

    /**
     * 描述:发送正在下载的通知
     * @param maxLen
     * @param percent
     */
    private void sendProgressNotification(long maxLen, int percent) {
        // Bytes to megabytes: 5242880 bytes gives 5.0. A zero length shows "--MB".
        double packageSize = SimpleTools.formatNum(maxLen * 1.0f / 1024 / 1024, 1);
        String packageSizeDesc = (packageSize == 0 ? "--":packageSize+"")+"MB";
        String leftTimeDesc = "--s";
        int usedTime = (int) (System.currentTimeMillis() - startTime);
        // No estimate is made in the first second, so the text stays "--s".
        if(usedTime > 1000) {
            // Remaining seconds = remaining percent / (percent per ms) / 1000. At 25% after 5000
            // ms the rate is 0.005 %/ms, leaving 75/0.005 = 15000 ms, shown as "15s". At 10% after
            // 12000 ms it is 108 s, shown as "1m48s". Over 60 minutes stays "--s".
            int leftTime = (int) ((100 - percent)/(percent * 1.0f/usedTime)/1000);
            int min = leftTime / 60;
            int second = leftTime % 60;
            if(min > 0) {
                if(min > 60) {
                    leftTimeDesc = "--s";
                } else {
                    leftTimeDesc = min+"m"+second+"s";
                }
            } else {
                leftTimeDesc = second+"s";
            }
        }
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_auto_update);
        contentView.setImageViewResource(R.id.imgIcon, newApkInfo.getIconID());
        contentView.setTextViewText(R.id.tvTitle, newApkInfo.getTitle());
        contentView.setTextViewText(R.id.tvInfo, packageSizeDesc+"    已下载:"+percent+"%"+"   "+leftTimeDesc);

        if(percent < 100) {
            Intent intent = new Intent(autoUpdateAction);
            // setPackage confines the broadcast to this app. Request code 1 with
            // FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras on each redraw.
            intent.setPackage(getPackageName());
            intent.putExtra("token", cancelToken);
            intent.putExtra("data", AutoUpdateCommand.getCancelCMD());//取消命令
            contentView.setOnClickPendingIntent(R.id.btnCancel,	PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // At 100% there is nothing left to cancel, so the button is hidden.
            contentView.setViewVisibility(R.id.btnCancel, View.GONE);
        }
        NotificationManager mNotificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationID, new Notification.Builder(this)
                .setSmallIcon(newApkInfo.getIconID())//设置小图标左上角
                .setTicker(newApkInfo.getTitle()+ "正在下载更新~")//顶部闪现的内容
                .setWhen(System.currentTimeMillis())//设置when时间
                .setOngoing(true).setAutoCancel(false)
                .setContent(contentView)//设置通知栏展示的布局
                .setContentIntent(null)
                .getNotification());
    }

    private void cancelDownLoad() {
        downTask.cancelAllRequestAndCallback();
        cancelNotification();
        // Deleting the task's file means a cancel, a new download or destroying the service leaves
        // that file removed.
        if(taskInfo != null && !TextUtils.isEmpty(taskInfo.filepath)) {
            FileUtils.deleteFile(taskInfo.filepath);
        }
    }

    /**
     * 描述:取消通知
     */
    private void cancelNotification() {
        NotificationManager mNotificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes whichever notification currently holds the shared ID, progress or failure.
        mNotificationManager.cancel(notificationID);
    }
}
