// Replacement of the xUtils library's entry point (x, x.Ext), written for this app.
package org.xutils;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;

import org.xutils.common.Callback;
import org.xutils.http.HttpTask;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public final class x {

    /**
     * Only get and post exist here; xUtils's HttpManager also offers request, getSync, postSync
     * and requestSync.
     */
    private static final HttpManager HTTP = new HttpManager() {
        @Override
        public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
            return HttpTask.start("POST", params, callback, Ext.debug);
        }

        @Override
        public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
            return HttpTask.start("GET", params, callback, Ext.debug);
        }
    };

    private static final ViewInjector VIEW = new ViewInjector() {
        @Override
        public void inject(Activity activity) {
            // Fills fields only. xUtils's inject(Activity) also sets the layout named by
            // @ContentView and binds @Event methods.
            injectFields(activity, activity.getWindow().getDecorView());
        }

        @Override
        public void inject(Object handler, View view) {
            injectFields(handler, view);
        }
    };

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ViewInjector view() {
        return VIEW;
    }

    /** Fills every field annotated with @ViewInject, in the class and its own superclasses. */
    private static void injectFields(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    Log.w("x.view", "no view for " + c.getSimpleName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    public static class Ext {
        static Application app;
        static boolean debug;

        public static void init(Application app) {
            Ext.app = app;
        }

        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }
    }
}
