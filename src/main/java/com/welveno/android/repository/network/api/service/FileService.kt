/*
 * Declares Retrofit endpoints for files: look up a stored link by doc_id, upload a set of parts
 * with a client tag, and download from any URL. The first two wrap their replies in ApiResponse.
 * The download passes fileUrl through @Url, so an absolute address replaces the base URL, and it
 * returns the raw body, which may be null.
 */
package com.welveno.android.repository.network.api.service

import com.welveno.android.repository.network.api.ApiResponse
import com.welveno.android.repository.network.api.model.WordInfoResponse
import com.welveno.android.repository.network.api.model.WordUrlResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileService {

    @FormUrlEncoded
    @POST(value = "/common/showWordUrl")
    suspend fun queryWordUrl(@Field(value = "doc_id") id: String): ApiResponse<WordUrlResponse>

    /**
     * Each list entry is sent as its own part, and appClient is added as one more part under that
     * name.
     */
    @Multipart
    @POST(value = "/common/wordInfo")
    suspend fun uploadWordInfo(@Part files: List<MultipartBody.Part>,@Part("appClient") appClient:RequestBody): ApiResponse<WordInfoResponse>

    /*下载文件*/
    @Streaming //大文件适配
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody?
}
