/*
 * Reads the signed-in user from Prefs and offers string checks, query-string parsing and date
 * formatting.
 */
package com.zenreren.wukong.utils;

import android.net.Uri;

import com.zenreren.wukong.base.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class UserUtils {

    /**
     * The signed-in user's openid, stored as "username"; "" when nobody is signed in.
     */
    public static String getOpenId() {
        // AppTestBase.signIn writes this same key.
        return Prefs.getString(MyApplication.getAppContext(), "username", "");
    }

    /**
     * The user code is the same stored "username".
     */
    public static String getUserCode() {
        return getOpenId();
    }

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; " " does not.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * The parameters of a query string ("a=1&b=2", or a whole URL with "?"), decoded, in order.
     * Null when there is no query.
     */
    public static Map<String, String> parseUrlParams(String url) {
        if (isEmpty(url)) {
            return null;
        }
        // Only the first '?' splits, and a fragment is kept: "x?a=1&b=%20c&f" gives a="1", b=" c",
        // f="", while "a=1#top" gives a="1#top".
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        if (query.length() == 0) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // split drops trailing empty pieces and the check below skips "&&" gaps; a repeated key
        // keeps its first position but takes the last value.
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(Uri.decode(pair), "");
            } else {
                // Splits at the first '=', so "a=b=c" maps a to "b=c".
                params.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    public static String formatDate(Date date) {
        // A new formatter per call, since a SimpleDateFormat is not thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
