// Stand-in for the Umeng analytics service, written for this app: no event is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Keeps the ids of the events that the app reported, in order. */
public class MobclickAgent {

    /**
     * Never cleared, so ids from earlier calls in the same JVM stay; the real agent keeps no such
     * list.
     */
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
