/*
 * Checks that AdClickReporter sends a click report that the server records among its ad totals,
 * and which field each argument fills.
 */
package com.zenreren.wukong.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.zenreren.wukong.AppTestBase;

import org.junit.Test;

public class AdClickReporterTest extends AppTestBase {

    @Test
    public void aClickIsUploadedAsAdTotal() {
        int before = server.adTotals().size();
        // The arguments fill, in order, image_model, ad_pos, ad_action, sdk_type and adgroup.
        AdClickReporter.getInstance().uploadAdClick("2", "3", "1", "2", "1");
        waitUntil(() -> server.adTotals().size() > before);
        JsonObject pars = server.adTotals().get(before);
        assertEquals("2", pars.get("image_model").getAsString());
        assertEquals("3", pars.get("ad_pos").getAsString());
        assertEquals("1", pars.get("ad_action").getAsString());
        assertEquals("2", pars.get("sdk_type").getAsString());
        assertEquals("1", pars.get("adgroup").getAsString());
    }
}
