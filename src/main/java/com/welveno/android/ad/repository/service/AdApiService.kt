/*
 * Maps each ad server endpoint to a suspend Retrofit call. Each call posts a form body built from
 * one string map and returns the typed reply inside an ApiResponse. Because every field travels as
 * a String, callers must turn numbers, flags and enums into text first. @JvmSuppressWildcards
 * keeps the map's type free of JVM wildcards, which Retrofit rejects in parameter types.
 */
package com.welveno.android.ad.repository.service

import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.repository.model.AdLoopPlayBean
import com.welveno.android.ad.repository.model.BlackBean
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.repository.model.ReportBehaviorBean
import com.welveno.android.ad.repository.model.SplashBean
import com.welveno.android.ad.repository.model.VideoBean
import com.welveno.android.repository.network.api.ApiResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The ad server's API; every call posts its fields as a form.
 */
@JvmSuppressWildcards
internal interface AdApiService {
    @FormUrlEncoded
    @POST("ad/switchV4")
    suspend fun getAdSwitchV4(@FieldMap params: Map<String, String>): ApiResponse<AdConfigBean>

    /**
     * Same reply type as V4; only the path differs.
     */
    @FormUrlEncoded
    @POST("ad/switchV5")
    suspend fun getAdSwitchV5(@FieldMap params: Map<String, String>): ApiResponse<AdConfigBean>

    /**
     * The report endpoints decode their data as Any?, so they accept any reply shape and null
     * data.
     */
    @FormUrlEncoded
    @POST("ad/report/sysInfo")
    suspend fun reportSysInfo(@FieldMap params: Map<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/report/launch")
    suspend fun launchApp(@FieldMap params: Map<String, String>): ApiResponse<ReportBehaviorBean>

    @FormUrlEncoded
    @POST("ad/report/behavior")
    suspend fun reportBehavior(@FieldMap params: Map<String, String>): ApiResponse<Any?>

    /**
     * Returns the same FeedBean type as getAdFeed.
     */
    @FormUrlEncoded
    @POST("ad/random/feed")
    suspend fun randomAdFeed(@FieldMap params: Map<String, String>): ApiResponse<FeedBean>

    @FormUrlEncoded
    @POST("ad/random/video")
    suspend fun randomAdVideo(@FieldMap params: Map<String, String>): ApiResponse<VideoBean>

    @FormUrlEncoded
    @POST("ad/random/splash")
    suspend fun randomAdSplash(@FieldMap params: Map<String, String>): ApiResponse<SplashBean>

    /**
     * Returns the same InsertBean type as getAdInsert.
     */
    @FormUrlEncoded
    @POST("ad/random/insert")
    suspend fun randomAdInsert(@FieldMap params: Map<String, String>): ApiResponse<InsertBean>

    @FormUrlEncoded
    @POST("ad/feed")
    suspend fun getAdFeed(@FieldMap params: Map<String, String>): ApiResponse<FeedBean>

    @FormUrlEncoded
    @POST("ad/insert")
    suspend fun getAdInsert(@FieldMap params: Map<String, String>): ApiResponse<InsertBean>

    @FormUrlEncoded
    @POST("ad/report/cpm")
    suspend fun reportCpm(@FieldMap params: Map<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/report/event")
    suspend fun reportLoadData(@FieldMap params: Map<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/black")
    suspend fun getBlackId(@FieldMap params: Map<String, String>): ApiResponse<BlackBean>

    @FormUrlEncoded
    @POST("ad/loopPlay")
    suspend fun getAdLoopPlayConfig(@FieldMap params: Map<String, String>): ApiResponse<AdLoopPlayBean>
}
