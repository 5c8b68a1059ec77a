/*
 * Declares the backend calls as Retrofit form posts to api/app, relative to the base address. Each
 * returns an RxJava Observable that sends the request when subscribed and emits the parsed
 * response once. Most calls pass opttype and jdata as form fields.
 */
package com.zenreren.wukong.net.client;

import com.zenreren.wukong.net.response.ArtListResponse;
import com.zenreren.wukong.net.response.ArtTypeResponse;
import com.zenreren.wukong.net.response.ShareInfoDataResponse;
import com.zenreren.wukong.net.response.SharePackageInfoResponseEntity;
import com.zenreren.wukong.net.response.SplashADResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend calls made through Retrofit: form fields opttype and jdata.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/app")
    Observable<SplashADResponse> getSplashADData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("api/app")
    Observable<ArtTypeResponse> getArticleTypeTitleData(@Field("opttype") String opttype, @Field("jdata") String json);

    @FormUrlEncoded
    @POST("api/app")
    Observable<ArtListResponse> getArticleListsData(@Field("opttype") String opttype, @Field("jdata") String json);

    /**
     * Video lists use the same endpoint and response type as articles; only the opttype the caller
     * passes tells them apart.
     */
    @FormUrlEncoded
    @POST("api/app")
    Observable<ArtListResponse> getVideoListsData(@Field("opttype") String opttype, @Field("jdata") String json);

    /**
     * The two share calls put opttype in the query string instead of the form body, so callers
     * pass only jdata.
     */
    @FormUrlEncoded
    @POST("api/app?opttype=SHARE_PACKAGE_ONE")
    Observable<SharePackageInfoResponseEntity> getSharePackageInfoOneData(@Field("jdata") String json);

    @FormUrlEncoded
    @POST("api/app?opttype=SHARE_PACKAGE_TWO")
    Observable<ShareInfoDataResponse> getSharePackageInfoTwoData(@Field("jdata") String json);
}
