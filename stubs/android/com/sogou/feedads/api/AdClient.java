// Stand-in for the Sogou feed ad service's client, written for this app: no ad server is called.
package com.sogou.feedads.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.sogou.feedads.data.entity.request.Muti;

import java.util.Collections;
import java.util.List;

/**
 * Holds ad slots; a request answers, on the main looper, one test ad built from the slot's pid,
 * mid and first template (onAllSuccess, then onComplete).
 */
public class AdClient {

    public static boolean initialized;

    private final List<Muti> slots;

    private AdClient(List<Muti> slots) {
        this.slots = slots;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static Builder newClient() {
        return new Builder();
    }

    /** Touches and scrolls tell a real SDK what the user saw; the stand-in needs neither. */
    public void onTouch(MotionEvent event) {
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public AdRequest with(Activity activity) {
        return new AdRequest();
    }

    public class AdRequest {

        /** Asks the first slot. */
        public void getAd(int count, AdMutiRequestListener listener) {
            muti(0).getAd(count, listener);
        }

        public MutiRequest muti(int index) {
            return new MutiRequest(slots.get(index));
        }
    }

    public static class MutiRequest {

        private final Muti slot;

        MutiRequest(Muti slot) {
            this.slot = slot;
        }

        /**
         * count is ignored and onFail or onPartSuccess never comes; the Sogou SDK asks its server
         * and can fail.
         */
        public void getAd(int count, final AdMutiRequestListener listener) {
            final List<AdData> ads = Collections.singletonList(
                    new AdData(slot.getPid(), slot.getMid(), slot.getFirstTemplateId()));
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onAllSuccess(ads);
                listener.onComplete(ads);
            });
        }
    }

    public static class Builder {

        private final Muti slot = new Muti();
        private List<Muti> slots;

        public Builder pid(String pid) {
            slot.setPid(pid);
            return this;
        }

        public Builder mid(String mid) {
            slot.setMid(mid);
            return this;
        }

        public Builder addAdTemplate(int templateId, int width, int height) {
            slot.addAdTemplate(templateId, width, height);
            return this;
        }

        public Builder muti(List<Muti> slots) {
            this.slots = slots;
            return this;
        }

        /** The slots given to muti(), or else the one slot built with pid, mid and addAdTemplate. */
        public AdClient create() {
            return new AdClient(slots != null ? slots : Collections.singletonList(slot));
        }
    }
}
