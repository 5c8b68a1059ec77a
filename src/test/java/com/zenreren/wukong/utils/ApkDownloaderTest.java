/*
 * Checks the three paths of ApkDownloader. With storage permission and an enabled system
 * downloader, it queues a DownloadManager request and, on the completion broadcast, opens the
 * installer through the app's FileProvider. Without the permission it hands the URL to a browser.
 * With the downloader disabled it offers that app's settings page. host sets the permission and
 * the downloader state, then returns a CollectActivity to download from, and deviceStorage points
 * all storage at one temp folder.
 */
package com.zenreren.wukong.utils;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.collect.CollectActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ApkDownloaderTest extends AppTestBase {

    /**
     * Package of the system download provider; host installs it and sets its enabled state.
     */
    private static final String DOWNLOADS = "com.android.providers.downloads";
    private static final String URL = "http://downloads.example/wukong.apk";
    /**
     * Created on the first call and kept for the rest of the JVM.
     */
    private static Path storage;

    @Test
    public void theSystemDownloaderFetchesTheApkAndItsInstallOpens() throws Exception {
        Activity activity = host(true, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        new ApkDownloader(activity).download(URL, "wukong_update.apk");
        // A queued download is announced with this toast.
        assertEquals("开始下载", lastToast());

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The single queued row gives the request id, and the request must carry the URL and the
        // given title.
        DownloadManager.Request request = shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(URL, shadowOf(request).getUri().toString());
        assertEquals("wukong_update.apk", shadowOf(request).getTitle());

        // Marks the download as done, then creates the file in the public Downloads folder, which
        // lies inside the same temp folder that deviceStorage set.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "wukong_update.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        // The completion broadcast is what starts the install intent.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI uses the fileprovider authority and the external root, followed by the Downloads
        // path and the file name.
        assertEquals("content://com.zenreren.wukong.fileprovider/external/" + Environment.DIRECTORY_DOWNLOADS + "/wukong_update.apk", install.getDataString());
    }

    @Test
    public void withoutStorageTheBrowserOpensAndADisabledDownloaderLeadsToItsSettings() {
        // With storage denied, nothing is queued and the URL opens in a browser.
        Activity activity = host(false, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        new ApkDownloader(activity).download(URL, "wukong_update.apk");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());

        // With the downloader in DISABLED_USER state a dialog appears, and its positive button
        // opens the downloader's app details page.
        activity = host(true, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
        new ApkDownloader(activity).download(URL, "wukong_update.apk");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + DOWNLOADS, settings.getDataString());
    }

    /**
     * As on a device, one external storage holds the public folders and the app's own; one folder
     * per JVM, as FileProvider keeps the roots it saw first.
     */
    public static void deviceStorage() {
        try {
            // Only the first call creates the folder; later calls reuse it.
            if (storage == null) {
                storage = Files.createTempDirectory("wukong-storage");
            }
        } catch (IOException e) {
            // Wraps the checked exception, so callers need no throws clause and a failure still
            // stops the test.
            throw new AssertionError(e);
        }
        // The external root and the public directory both point at the same folder.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    private static Activity host(boolean granted, int downloaderState) {
        deviceStorage();
        if (granted) {
            shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        }
        PackageInfo downloader = new PackageInfo();
        downloader.packageName = DOWNLOADS;
        // A package record for the downloader must exist before its enabled setting can be
        // changed.
        shadowOf(app().getPackageManager()).installPackage(downloader);
        app().getPackageManager().setApplicationEnabledSetting(DOWNLOADS, downloaderState, 0);
        return Robolectric.buildActivity(CollectActivity.class).setup().get();
    }
}
