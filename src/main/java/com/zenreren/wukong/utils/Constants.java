/*
 * Holds the download folder path, computed once when the class first loads, so MyApplication's
 * context must already exist before Constants is touched.
 */
package com.zenreren.wukong.utils;

import android.os.Environment;

import com.zenreren.wukong.base.MyApplication;

public class Constants {

    /**
     * The app's own download folder on external storage, ending in "/".
     */
    public static final String BASE_PATH = MyApplication.getAppContext()
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
}
