/*
 * Checks the JSON Gson makes from BaseRequest and BaseRequestEntity: both wrap their payload in
 * pars next to the same app fields. assertJson compares parsed trees, so key order and spacing
 * don't matter.
 */
package com.zenreren.wukong.base;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.net.request.ArtTypeRequestEntity;

import org.junit.Test;

public class BaseRequestTest extends AppTestBase {

    /**
     * These fields appear unchanged in both envelopes below.
     */
    private static final String ENVELOPE = "\"app_id\":\"YOUR_APP_ID\",\"app_token\":\"YOUR_APP_TOKEN\","
            + "\"version\":\"1.0.4\",\"os\":\"android\",\"vercode\":104,\"channel\":\"official\",";

    @Test
    public void envelopesCarryTheAppsVersionAndChannelAroundPars() {
        BaseRequestParent parent = new BaseRequestParent();
        parent.setOpenid("10001");
        // BaseRequestParent's pars carries channel next to openid, which the ArtTypeRequestEntity
        // payload below does not.
        assertJson("{" + ENVELOPE + "\"pars\":{\"openid\":\"10001\",\"channel\":\"official\"}}",
                new Gson().toJson(new BaseRequest<>(parent)));

        BaseRequestEntity<ArtTypeRequestEntity> entity = new BaseRequestEntity<>();
        entity.setPars(new ArtTypeRequestEntity("10001"));
        assertJson("{" + ENVELOPE + "\"pars\":{\"openid\":\"10001\"}}", new Gson().toJson(entity));
    }

    private static void assertJson(String expected, String actual) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(actual));
    }
}
