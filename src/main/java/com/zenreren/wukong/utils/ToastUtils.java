/*
 * Groups main-thread toasts with package-info lookups, the manifest channel, APK install and
 * opening QQ links. Toasts funnel through showToast, which moves work to the main looper and keeps
 * one shared Toast; the version getters share packageInfo, and the install and QQ helpers report
 * failures through the same toast path.
 */
package com.zenreren.wukong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenreren.wukong.base.MyApplication;
import com.zenreren.wukong.share.ShareHelper;

import java.io.File;

/**
 * Toasts, and the app's version, channel and install helpers.
 */
public class ToastUtils {

    /**
     * The last toast shown, touched only inside showNow on the main thread.
     */
    private static Toast toast;

    public static void showToast(final String msg) {
        // Toasts must be created on the main thread, so calls from other threads are posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(msg);
                }
            });
        }
    }

    public static void show(String msg) {
        showToast(msg);
    }

    // One toast at a time: a new message replaces the one on screen.
    private static void showNow(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // A missing package or version name gives an empty name, and getVersionCode gives 0 the
        // same way.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The channel from the manifest's meta-data APP_CHANNEL; "" without it.
     */
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("APP_CHANNEL") != null) {
                // Meta-data values come back as objects, so a numeric channel such as 101 is
                // turned into the text "101".
                return String.valueOf(info.metaData.get("APP_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure is printed and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAppInstalled(String packageName) {
        return ShareHelper.isAppInstalled(MyApplication.getAppContext(), packageName);
    }

    /**
     * Opens the package installer on the apk at path; newTask starts it in a new task.
     */
    public static void installApk(Context context, String path, boolean newTask) {
        // Any failure here, including no activity to handle the intent, ends in the failure toast.
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = WKTTFileProvider.getUriForFile(context, "com.zenreren.wukong.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("安装失败...");
        }
    }

    /**
     * Opens a QQ link (e.g. a chat or group link) in QQ.
     */
    public static void openQQ(Activity activity, String url) {
        try {
            // Opens the link only when the QQ package is installed; otherwise a toast asks the
            // user to get QQ first.
            if (isAppInstalled("com.tencent.mobileqq")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                showToast("找不到QQ，请先下载");
            }
        } catch (Exception e) {
            // Also covers a link nothing can handle, which startActivity reports by throwing.
            e.printStackTrace();
            showToast("打开QQ失败");
        }
    }
}
