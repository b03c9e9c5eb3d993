/*
 * Offers an app update and downloads it. showDialog shows the new version name, size and change
 * notes, and on confirm deletes any earlier APK, checks the network, registers a connectivity
 * receiver, builds an ongoing notification with a custom layout and calls downLoadReview. That
 * method starts a DownloadThread through downLoadFile, with a callback that redraws the
 * notification's progress, sizes and time, and at 100 percent turns it into a tap-to-install
 * entry. It also registers ButtonBroadcastReceiver so tapping the notification's state text can
 * call waitAllThread on the download. Completion, cancellation and network loss each clear the
 * shared active flag and call onDestroy to unregister both receivers.
 */
package com.veltavel.microPos.DownUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.DateUtils;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.DismissListener;
import com.veltavel.microPos.callback.NumberCallback;
import com.veltavel.microPos.model2.AppUpdateResponse;
import com.veltavel.microPos.network.NetworkChecker;

import java.io.File;
import java.math.BigDecimal;

/**
 * One instance serves one update offer; the notification fields below are filled in showDialog's
 * confirm handler and then read by the callback and both receivers.
 */
public class DownLoadFileDialog {

    private Activity activity;
    private AppUpdateResponse updateInfo;
    DismissListener dismissCallback;
    /**
     * Passed to DownloadThread as its thread count.
     */
    private final int threadCount = 7;// 下载线程的个数
    private final String apkFileName = "diankeyuan_trunk.apk";
    /**
     * Built once per instance; the APK's full path is this plus apkFileName, used for the
     * download, the install intent, getApkInfo and the delete before a new download.
     */
    String downloadDir=Environment.getExternalStorageDirectory() + "/diankeyuandownload/";
    /**
     * Cleared on finish, cancel or network loss so later progress callbacks stop reposting the
     * notification.
     */
    boolean active=true;

    RemoteViews remoteViews;
    Notification notification;
    NotificationManager notificationManager;
    /**
     * Stays null until downLoadFile runs, so ButtonBroadcastReceiver depends on a download having
     * started.
     */
    private DownloadThread downloadThread;
    /**
     * Action and extra key of the broadcast sent when the notification's state text is tapped;
     * BUTTON_PALY_ID is the only button value handled.
     */
    public static final String ACTION_BUTTON="com.notification.intent.action.ButtonClick";
    public static final String INTENT_BUTTONID_TAG="ButtonId";
    public static final int BUTTON_PALY_ID=1;
    public ButtonBroadcastReceiver receiver;

    /**
     * Leaves dismissCallback null, which the dialog's dismiss handler checks before calling it.
     */
    public DownLoadFileDialog(Activity activity,AppUpdateResponse updateInfo) {
        this.activity = activity;
        this.updateInfo=updateInfo;
    }

    public DownLoadFileDialog(Activity activity,
                              AppUpdateResponse updateInfo,
                              DismissListener dismissCallback) {
        this.activity = activity;
        this.updateInfo=updateInfo;
        this.dismissCallback=dismissCallback;
    }


    /**
     * Shows a toast and starts nothing for an empty URL; a null URL throws at equals. Progress
     * goes to listener from the download thread.
     */
    public void downLoadFile(NumberCallback listener,String downupUrl){

        if (downupUrl.equals("")) {
            ToastUtils.toast(MicroApplication.getApplication(), "下载地址错误");
            return;
        }

        // 确保下载目录存在
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            // mkdir creates only the last folder level, so its parent must already exist.
            dir.mkdir();
        }

        // 创建File对象，用于存储下载后的APK文件
        String path = downloadDir + apkFileName;

        // 开始文件下载

        downloadThread = new DownloadThread(listener, downupUrl, threadCount, path);
        // 开启一个下载线程
        downloadThread.start();

    }

    /**
     * Takes the notification objects built in showDialog, starts the download of
     * updateInfo.down_apkPath and wires the notification's click to ACTION_BUTTON.
     */
    public void downLoadReview(final RemoteViews remoteViews, final NotificationManager notificationManager, final Notification notification){

        downLoadFile(new NumberCallback() {

            @Override
            public void withNumber(int progress, int totalLength, int downloadedLength) {
                // Checked first, so a callback arriving after cancel or network loss changes
                // nothing.
                if (!active){
                    return;
                }

                remoteViews.setTextViewText(R.id.tv_notify_time, DateUtils.getReportDataTime());
                remoteViews.setProgressBar(R.id.parbar_download_notify, 100, progress, false);
                remoteViews.setTextViewText(R.id.tv_download_notify, progress + "%");
                // Bytes shown as megabytes rounded to two places; for example 5767168 of 10485760
                // bytes gives 5.5 and 10.0, shown as "5.5MB/10.0MB" because floatValue drops the
                // trailing zero.
                remoteViews.setTextViewText(R.id.tv_download_length, new BigDecimal(downloadedLength/1024.0/1024.0).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue()
                                + "MB" + "/" + new BigDecimal(totalLength/1024.0/1024.0).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue() + "MB");

                // Final callback: turns the notification into an install shortcut and ends the
                // session.
                if (progress == 100) {
                    remoteViews.setTextViewText(R.id.tv_download_notify,"点击安装");
                    remoteViews.setTextColor(R.id.tv_download_notify,ResourceStringUtils.getColorResources(activity, R.color.text_color_f85a2f));
                    // 当点击的时候进行跳转安装
                    Intent intent = new Intent();

                    // 执行动作
                    intent.setAction(Intent.ACTION_VIEW);
                    // 执行的数据类型
                    if (Build.VERSION.SDK_INT >= 24) {
                        // From API 24 a file URI cannot be passed to another app, so a
                        // FileProvider content URI with a read grant is used; the authority string
                        // must match a FileProvider declared for the app.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(activity, "com.veltavel.microPos.fileProvider", new File(downloadDir + apkFileName));
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(downloadDir + apkFileName)), "application/vnd.android.package-archive");
                    }

                    // Tapping the finished notification opens the package installer for the
                    // downloaded file.
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity,
                            0, intent, 0);
                    // 通知的内容
                    // 需要进行通知的布局添加点击的监听事件
                    notification.contentIntent = pendingIntent;
                    // Replaces the ongoing flag so the notification can be swiped away and clears
                    // itself when tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;//点击跳转到安装界面后关闭通知栏上的下载通知图标
                    remoteViews.setTextViewText(R.id.tv_notificationState,"");
                    active = false;
                    // Unregisters both receivers; the notify below still runs for this final
                    // callback because active was checked at entry.
                    onDestroy();
                }

                // Id 0 is the same id the cancel paths remove.
                notificationManager.notify(0, notification);

            }
        },updateInfo.down_apkPath);

        // Registered after the download thread starts, so onDestroy later finds both receivers
        // registered.
        receiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BUTTON);
        MicroApplication.getInstance().registerReceiver(receiver,filter);
        Intent intent = new Intent(ACTION_BUTTON);
        /*通过Intent传递参数*/
        intent.putExtra(INTENT_BUTTONID_TAG,BUTTON_PALY_ID);
        // Request code 1 with FLAG_UPDATE_CURRENT, replacing the "click" intent that showDialog
        // set on the same view.
        PendingIntent intent_paly = PendingIntent.getBroadcast(activity, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_notificationState, intent_paly);
    }

    /**
     * True only when the saved file parses as a package whose name equals this app's and whose
     * version code and name both equal the update response; otherwise false.
     */
    public boolean getApkInfo() {
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(downloadDir + apkFileName,

                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;

            String packageName = appInfo.packageName; // 得到安装包名称

            if (packageName.equals(activity.getPackageName())) {
                int versionCode = info.versionCode; // 得到版本信息

                String versionName = info.versionName;

                return versionCode == updateInfo.versionCode
                        && versionName.equals(updateInfo.versionName);
            }
        }
        return false;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * both must be registered when this is called.
     */
    public void onDestroy() {
        MicroApplication.getInstance().unregisterReceiver(networkReceiver);
        MicroApplication.getInstance().unregisterReceiver(receiver);
    }

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Registered only after the user confirms; on losing connectivity it stops notification
     * updates, reposts the notification as auto-cancel, removes it and unregisters both receivers.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network means no connection at all.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    active = false;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(0, notification);
                    notificationManager.cancel(0);
                    onDestroy();
                } else {
                    String name = networkInfo.getTypeName();
                    if (name.equals("WIFI")) {
                    }
                }
            }

        }
    };


    /**
     * Builds the update prompt from updateInfo; the dismiss listener forwards to dismissCallback
     * when one was given.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.download_file_dialog, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_NewVersion);
        titleTextView.setText(String.format(ResourceStringUtils.getStringResources(MicroApplication.getApplication(), R.string.NewVersion), updateInfo.versionName));
        TextView updateSize = (TextView) view.findViewById(R.id.tv_TargetSize);
        // apkSize gets an "M" suffix before it goes into the TargetSize string.
        updateSize.setText(String.format(ResourceStringUtils.getStringResources(MicroApplication.getApplication(), R.string.TargetSize), updateInfo.apkSize + "M"));
        final TextView messageTextView = (TextView) view.findViewById(R.id.tv_update_Content);
        messageTextView.setText(updateInfo.verupContent);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissCallback!=null){
                    dismissCallback.onDismiss(dialog);
                }

            }
        });
        // The window exists after show, so width is set afterwards: 75 percent of screen width,
        // e.g. 1080 px becomes 810.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.75);
        dialogWindow.setAttributes(p);
        Button enterButton = (Button) view.findViewById(R.id.btn_PositiveButton);
        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File apkFile = new File(downloadDir + apkFileName);
                // Removes a previous download so the new one writes a fresh file.
                if (apkFile.exists()) { // 若存在，首先将其删除。
                    apkFile.delete();
                }
                // Without a network only a toast appears; no receiver or notification is created.
                if (!NetworkChecker.checkNetWork(activity)) {
                    ToastUtils.toast(activity, "请检查网络连接");
                }else{
                    IntentFilter mFilter = new IntentFilter();
                    mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // Registered before the notification exists; networkReceiver reads
                    // notification and notificationManager, which are assigned just below.
                    MicroApplication.getInstance().registerReceiver(networkReceiver, mFilter);
                    notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    // 更新栏标题
                    notification = new Notification(R.mipmap.app_icon,ResourceStringUtils.getStringResources(activity, R.string.app_name_download), System.currentTimeMillis());
                    // Marks the notification ongoing while the download runs; the finish and
                    // network-loss paths switch it to auto-cancel.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
                    remoteViews = new RemoteViews(activity.getPackageName(), R.layout.download_file_notify);
                    notification.contentView = remoteViews;
                    // 如果status的值为click，则进行的是点击事件
                    String buttonClick = "click";

                    Intent intent = new Intent(buttonClick);
                    // Broadcast with action "click" and request code 0; downLoadReview later sets
                    // the ACTION_BUTTON intent on the same view.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(MicroApplication.getInstance(), 0, intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.tv_notificationState, pendingIntent);
                    downLoadReview(remoteViews,notificationManager,notification);
                }
            }
        });
        Button NegativeButton = (Button) view.findViewById(R.id.btn_NegativeButton);
        NegativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Handles the tap on the notification's state text during a download.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (action.equals(ACTION_BUTTON)){
                //通过传递过来的ID判断按钮点击属性
                int buttonId=intent.getIntExtra(INTENT_BUTTONID_TAG,0);
                switch (buttonId){
                    case BUTTON_PALY_ID:
                        // Acts only while the thread reports it is downloading; otherwise the tap
                        // does nothing and both receivers stay registered.
                        if (downloadThread.getDownState()) {
                            // 取消下载
                            downloadThread.waitAllThread();
                            notificationManager.cancel(0);// 取消通知
                            active = false;
                            onDestroy();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
