/*
 * Computes the backend addresses once, when the class loads; the base always ends in a slash.
 */
package com.zenreren.wukong.net;

/**
 * The backend's addresses. The base address is one setting: the system property
 * "wukong.base.url" (for example "http://127.0.0.1:8080/"), else the server name the app's
 * cookies name.
 */
public class AppUrl {

    public static final String BASE_URL = withSlash(System.getProperty("wukong.base.url", "http://appserver.example/"));

    /**
     * Every form post: fields opttype and jdata, header appsign.
     */
    public static final String APP_URL = BASE_URL + "api/app";

    /**
     * Ad click report, jdata as a query parameter.
     */
    public static final String APP_REPORT_AD_URL = BASE_URL + "api/reportad";

    private static String withSlash(String url) {
        // A property value ending in ":8080" becomes ":8080/", so appending "api/app" gives a path
        // rather than text run on after the port.
        return url.endsWith("/") ? url : url + "/";
    }
}
