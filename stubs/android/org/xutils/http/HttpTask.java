// Replacement of the xUtils library's request task, written for this app.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request over HttpURLConnection on a worker thread. Every callback runs on the main looper:
 * (onWaiting, onStarted, onLoading for a download,) then onSuccess, onError or onCancelled, then
 * onFinished.
 */
public final class HttpTask implements Callback.Cancelable, Runnable {

    private static final String TAG = "x.http";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final RequestParams params;
    private final Callback.CommonCallback<Object> callback;
    private final boolean debug;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    /** Set on the main thread once onFinished ran, so a late cancel() or result is dropped. */
    private boolean finished;

    @SuppressWarnings("unchecked")
    private HttpTask(String method, RequestParams params, Callback.CommonCallback<?> callback, boolean debug) {
        this.method = method;
        this.params = params;
        this.callback = (Callback.CommonCallback<Object>) callback;
        this.debug = debug;
    }

    public static Callback.Cancelable start(String method, RequestParams params,
                                            Callback.CommonCallback<?> callback, boolean debug) {
        HttpTask task = new HttpTask(method, params, callback, debug);
        if (callback instanceof Callback.ProgressCallback) {
            MAIN.post(() -> {
                if (!task.cancelled) {
                    ((Callback.ProgressCallback<?>) callback).onWaiting();
                }
            });
        }
        EXECUTOR.execute(task);
        return task;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            Object result = execute();
            MAIN.post(() -> finish(result, null));
        } catch (Throwable e) {
            MAIN.post(() -> finish(null, e));
        }
    }

    private Object execute() throws IOException {
        boolean post = "POST".equals(method);
        List<String[]> query = new ArrayList<>(params.queryParams);
        if (!post) {
            query.addAll(params.bodyParams);
        }
        String url = params.uri;
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + RequestParams.encode(query);
        }
        if (debug) {
            Log.d(TAG, method + " " + url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(params.connectTimeout);
            conn.setReadTimeout(params.readTimeout);
            for (Map.Entry<String, String> h : params.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (post) {
                byte[] body = RequestParams.encode(params.bodyParams).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                // Any code of 400 or more fails here as a plain IOException. xUtils throws its own
                // HttpException instead, which carries the response code for the callback to read.
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                // The result is a String or a File whatever type the callback declares, while
                // xUtils converts the response to the callback's type argument (such as JSONObject
                // or byte[]). A callback typed otherwise gets a ClassCastException inside
                // onSuccess here, which finish reports through onError with isOnCallback true.
                return params.saveFilePath != null ? download(in, conn.getContentLengthLong()) : readString(in, conn);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String readString(InputStream in, HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, null);
        String charset = "UTF-8";
        String type = conn.getContentType();
        if (type != null && type.toLowerCase().contains("charset=")) {
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
        }
        return new String(out.toByteArray(), Charset.forName(charset));
    }

    private File download(InputStream in, long total) throws IOException {
        File file = new File(params.saveFilePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Callback.ProgressCallback<?> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<?>) callback : null;
        // Only a download reports onStarted and onLoading in this stub. xUtils's ProgressCallback
        // also gets onStarted for other requests, and onLoading with isDownloading false while a
        // body is uploaded.
        if (progress != null) {
            MAIN.post(() -> {
                if (!cancelled) {
                    progress.onStarted();
                }
            });
        }
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out, progress == null ? null : current -> MAIN.post(() -> {
                if (!cancelled) {
                    progress.onLoading(total, current, true);
                }
            }));
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private interface Progress {
        void loaded(long current);
    }

    /** Copies in to out; reports progress at most every 200 ms and once at the end. */
    private static void copy(InputStream in, OutputStream out, Progress progress) throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        long lastReport = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (progress != null && now - lastReport >= 200) {
                lastReport = now;
                progress.loaded(current);
            }
        }
        if (progress != null && current > 0) {
            progress.loaded(current);
        }
    }

    /** Main thread: delivers the outcome unless the task was cancelled or already finished. */
    private void finish(Object result, Throwable error) {
        if (finished || cancelled) {
            return;
        }
        finished = true;
        if (error != null) {
            if (debug) {
                Log.d(TAG, method + " " + params.uri + " failed", error);
            }
            callback.onError(error, false);
        } else {
            try {
                callback.onSuccess(result);
            } catch (Throwable e) {
                callback.onError(e, true);
            }
        }
        callback.onFinished();
    }

    @Override
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            EXECUTOR.execute(conn::disconnect);
        }
        Runnable deliver = () -> {
            if (!finished) {
                finished = true;
                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                callback.onFinished();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            MAIN.post(deliver);
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
