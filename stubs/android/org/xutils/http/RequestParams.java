// Replacement of the xUtils library's RequestParams, written for this app.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request's address, headers, parameters, timeouts and optional download target. */
public class RequestParams {

    final String uri;
    final Map<String, String> headers = new LinkedHashMap<>();
    final List<String[]> bodyParams = new ArrayList<>();
    final List<String[]> queryParams = new ArrayList<>();
    int connectTimeout = 15 * 1000;
    int readTimeout = 15 * 1000;
    String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Takes only string values. xUtils also accepts File and other body values and can send them
     * as multipart, which this stub cannot.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** name=value pairs joined with '&', each part URL-encoded as UTF-8; a null value is empty. */
    static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return uri;
    }
}
