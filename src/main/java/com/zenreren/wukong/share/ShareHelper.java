/*
 * Checks whether a package is installed by asking the PackageManager for its info;
 * ToastUtils.isAppInstalled wraps this with the application context.
 */
package com.zenreren.wukong.share;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareHelper {

    /**
     * Whether the package is installed on this device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // Flags 0, because only existence matters; NameNotFoundException below means absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
