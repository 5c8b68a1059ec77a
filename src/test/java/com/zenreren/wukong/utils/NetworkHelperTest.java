/*
 * Checks how NetworkHelper reports two requests to its callbacks. An ART_TYPE query to
 * AppUrl.APP_URL must pass its JSON answer to onResult and then call onFinished. A request for a
 * page that does not exist must call onError and then onFinished. Every callback appends to the
 * shared events list, and send waits for "finished" before any assertion reads that list.
 */
package com.zenreren.wukong.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.net.AppUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.xutils.http.RequestParams;

public class NetworkHelperTest extends AppTestBase {

    /**
     * Holds the callbacks' events in the order they arrived, and both requests share it.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void anAnswerComesBackAsTextAndAFailureAsAnError() {
        RequestParams request = new RequestParams(AppUrl.APP_URL);
        request.addBodyParameter("opttype", "ART_TYPE");
        request.addBodyParameter("jdata", "{}");
        send(request);
        // The first event is the raw answer text: ret must be "ok", and datas must hold three
        // entries for an ART_TYPE query whose jdata is an empty object.
        JsonObject answer = JsonParser.parseString(events.get(0)).getAsJsonObject();
        assertEquals("ok", answer.get("ret").getAsString());
        assertEquals(3, answer.getAsJsonArray("datas").size());
        assertEquals("finished", events.get(1));

        // Cleared so that the second check sees only the failing request's events, and not the
        // first answer.
        events.clear();
        send(new RequestParams(AppUrl.BASE_URL + "no/such/page"));
        assertEquals(Arrays.asList("error", "finished"), events);
    }

    private void send(RequestParams request) {
        NetworkHelper.getInstance().sendRequest(request, new NetworkHelper.ResultCallback() {
            @Override
            public void onResult(String result) {
                events.add(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                events.add("error");
            }

            @Override
            public void onFinished() {
                events.add("finished");
            }
        });
        // The wait is on "finished" because the test expects onFinished last, both after a result
        // and after an error.
        waitUntil(() -> events.contains("finished"));
    }
}
