/*
 * Reports one ad interaction to the backend as a fire-and-forget form POST. The five string fields
 * go into an UploadADClickRequest, which is wrapped in a BaseRequestEntity, serialized with Gson
 * and sent with the operation type "AD_TOTAL". The outcome is only logged: callers get no result
 * back and nothing is retried. getInstance hands out one shared instance.
 */
package com.zenreren.wukong.utils;

import android.util.Log;

import com.zenreren.wukong.base.BaseRequestEntity;
import com.zenreren.wukong.net.AppUrl;
import com.zenreren.wukong.net.request.UploadADClickRequest;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdClickReporter {

    /**
     * Created lazily by getInstance. It holds no other state, so each uploadAdClick call is
     * independent of earlier ones.
     */
    private static AdClickReporter instance;

    public static AdClickReporter getInstance() {
        if (instance == null) {
            instance = new AdClickReporter();
        }
        return instance;
    }

    private AdClickReporter() {
    }


    /**
     * Each argument is copied unchanged into the request. With Gson's default settings a null
     * argument is left out of the JSON rather than written as null.
     */
    public void uploadAdClick(String image_model, String ad_pos, String ad_action, String sdk_type, String adgroup) {
        UploadADClickRequest adClickRequest = new UploadADClickRequest();
        adClickRequest.setImage_model(image_model);
        adClickRequest.setAd_pos(ad_pos);
        adClickRequest.setAd_action(ad_action);
        adClickRequest.setSdk_type(sdk_type);
        adClickRequest.setAdgroup(adgroup);

        BaseRequestEntity<UploadADClickRequest> requestBaseRequestEntity = new BaseRequestEntity<>();
        requestBaseRequestEntity.setPars(adClickRequest);

        // The whole envelope travels as one JSON string in the "jdata" form field. The names the
        // server sees are the ones Gson derives from the fields of BaseRequestEntity and
        // UploadADClickRequest.
        String jsondata = new Gson().toJson(requestBaseRequestEntity);

        RequestParams httpRequest = new RequestParams(AppUrl.APP_URL);
        httpRequest.setHeader("appsign", "YOUR_APP_SIGN");
        httpRequest.addBodyParameter("opttype", "AD_TOTAL");
        httpRequest.addBodyParameter("jdata", jsondata);

        // xUtils runs the post asynchronously, so uploadAdClick returns before the request
        // completes. The returned Cancelable is discarded, so the upload cannot be cancelled from
        // here.
        x.http().post(httpRequest, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                onResult(result);
            }

            public void onResult(String result) {
                Log.i("uploadADClick", "onSuccess: 广告上报成功 result = " + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Only the exception's message is logged; a null message shows as the text "null".
                Log.i("uploadADClick", "onError: 广告上报失败 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
}
