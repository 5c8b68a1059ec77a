// Stand-in for the JPush push service, written for this app: nothing is registered with a push server.
package cn.jpush.android.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;
import java.util.UUID;

/** Keeps what the app set in memory: the alias and tags as last set. */
public class JPushInterface {

    private static final String UDID = UUID.randomUUID().toString();

    public static boolean initialized;
    public static boolean debugMode;
    public static String alias;
    public static Set<String> tags;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = tags;
    }

    /** This device's id for the push service: one id per run here. */
    public static String getUdid(Context context) {
        return UDID;
    }

    public static String getStringTags(Set<String> tags) {
        return TextUtils.join(",", tags);
    }

    public static String getAlias(Context context, int sequence) {
        return alias;
    }
}
