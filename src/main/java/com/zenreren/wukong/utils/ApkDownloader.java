/*
 * Downloads an APK through the system DownloadManager and hands the finished file to the
 * installer. download takes one of three paths: without storage write permission it opens the URL
 * in a browser; if the system downloads provider is disabled it offers a dialog that leads to that
 * package's settings; otherwise it enqueues a request into the public Downloads directory and
 * registers downloadReceiver. On each completion broadcast, checkDownloadStatus looks up the
 * status for downloadId, then either installs the file or reports failure, and unregisters the
 * receiver. download sets downloadId, fileName and downloadManager, and the receiver path reads
 * them, so one instance follows one download at a time.
 */
package com.zenreren.wukong.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class ApkDownloader {

    /**
     * Assigned only in the enqueue branch of download. checkDownloadStatus depends on that branch
     * having run first.
     */
    private DownloadManager downloadManager;
    private Context mContext;
    /**
     * download checks only the first entry.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The id returned by enqueue. It serves as the query filter, so the status read belongs to
     * this download and not to other downloads finishing on the device.
     */
    private long downloadId;

    /**
     * Used both as the notification title and as the file name under Downloads. installAPK
     * rebuilds the path from it, so it must stay the same between enqueue and completion.
     */
    private String fileName;

    public ApkDownloader(Context context) {
        mContext = context;
    }

    public void download(String url, String fileName) {
        // The permission is only checked, never requested. Without it, the URL goes to whichever
        // app handles it, and that path casts mContext to Activity.
        if (ActivityCompat.checkSelfPermission(mContext, storagePermissions[0]) == PackageManager.PERMISSION_DENIED) {
            // 没有权限
            Log.i("DownloadManager", "下载没有权限");
            IntentNavigator.getInstance().openInBrowser((Activity) mContext, url);
        } else {
            // 已有权限
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // The download does not start if the downloads provider package is in any of the three
            // disabled states; the user is offered its settings page instead.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle("温馨提示")
                        .setMessage("系统下载管理器被禁止，需手动打开")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Opens the app-details page for the downloads provider. If no
                                // activity handles that action, it falls back to the general
                                // application list.
                                try {
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.parse("package:com.android.providers.downloads"));
                                    mContext.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // The dialog is shown only while the Activity is not finishing; otherwise the call
                // ends with nothing visible.
                if (!((Activity) mContext).isFinishing()) {
                    builder.create().show();
                }
            } else {
                ToastUtils.showToast("开始下载");
                this.fileName = fileName;
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setAllowedOverRoaming(false);
                // The notification stays after completion, so the user can still reach the file
                // from it.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setTitle(this.fileName);
                request.setDescription("正在下载中...");
                request.setVisibleInDownloadsUi(true);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, this.fileName);
                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    downloadId = downloadManager.enqueue(request);
                }
                // Registered after every enqueue. Every system-wide ACTION_DOWNLOAD_COMPLETE
                // broadcast then calls checkDownloadStatus.
                mContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        }
    }

    /**
     * The download id carried in the broadcast intent is not read; the status is looked up through
     * the stored downloadId instead.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };

    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        // When the query returns no row, neither branch runs and the receiver stays registered.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // Only the successful and failed statuses act. Any other status leaves the receiver
            // registered for a later broadcast.
            switch (c.getInt(columnIndex)) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    mContext.unregisterReceiver(downloadReceiver);
                    break;
            }
        }
        c.close();
    }

    private void installAPK() {
        ToastUtils.showToast("开始安装apk");
        try {
            // The path is rebuilt from the public Downloads directory plus fileName, the same
            // location setDestinationInExternalPublicDir chose in download.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), this.fileName);
            if (file.exists()) {
                // The receiver is unregistered in both branches before the handoff, so later
                // completion broadcasts no longer reach this instance.
                mContext.unregisterReceiver(downloadReceiver);
                ToastUtils.installApk(mContext, file.getAbsolutePath(), true);
            } else {
                mContext.unregisterReceiver(downloadReceiver);
                ToastUtils.showToast("没有找到安装文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("安装失败...");
        }
    }
}
