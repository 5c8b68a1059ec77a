package com.zenreren.wukong.utils;

import android.support.v4.content.FileProvider;

/**
 * The app's FileProvider (authority com.zenreren.wukong.fileprovider, paths in xml/file_paths).
 */
public class WKTTFileProvider extends FileProvider {
}
