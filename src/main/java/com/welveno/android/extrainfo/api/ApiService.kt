package com.welveno.android.extrainfo.api

import com.welveno.android.extrainfo.ExtraInfoLayout
import com.welveno.android.repository.network.api.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The filing-info service: the lines the about page shows under the app's name.
 */
interface ApiService {

    /**
     * The leading slash makes the path start at the host's root, dropping any path in
     * extraInfoHost.
     */
    @FormUrlEncoded
    @POST("/extraInfo/list")
    suspend fun getExtraInfo(
        @Field("projectId") projectId: String,
        @Field("appClient") appClient: String
    ): ApiResponse<ExtraInfoList>

    data class ExtraInfoList(val list: List<ExtraInfoLayout.ExtraInfo>)
}
