// Replacement of the xUtils library's HttpManager, written for this app.
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Runs a request on a worker thread and calls back on the main thread. The result is the body as a
 * String, or the File written when the params carry a save path.
 */
public interface HttpManager {

    <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback);
}
