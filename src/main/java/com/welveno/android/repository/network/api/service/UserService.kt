/*
 * Declares Retrofit form-POST endpoints for the user's profile and assets, VIP goods, feedback and
 * payment. Paying takes two calls: orderCreate opens an order for a product and pay type, then
 * payment takes that order's orderNo and a pay type and returns PayResponse.
 */
package com.welveno.android.repository.network.api.service

import com.welveno.android.repository.network.api.ApiResponse
import com.welveno.android.repository.network.api.model.AssetInfoResponse
import com.welveno.android.repository.network.api.model.PayResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import com.welveno.android.repository.network.api.model.VipPayResponse
import com.welveno.android.repository.network.api.model.VipResponse
import java.util.HashMap
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The map-taking methods are typed as java.util.HashMap, so a read-only Map will not compile,
 * while hashMapOf or mutableMapOf results are accepted.
 */
interface UserService {

    // 获取用户信息
    @FormUrlEncoded
    @POST(value = "/customer/info")
    suspend fun getUserInfo(@FieldMap params: HashMap<String, String>): ApiResponse<UserInfoResponse>

    // 获取VIP商品列表
    @FormUrlEncoded
    @POST(value = "/order/vipList")
    suspend fun getVipList(@Field("pay_content_id") pay_content_id:String): ApiResponse<VipResponse>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root, unlike the other endpoints here.
     */
    @FormUrlEncoded
    @POST(value = "testbody/store")
    suspend fun saveBodyData(@FieldMap params: HashMap<String, String>): ApiResponse<Any>

    @FormUrlEncoded
    @POST(value = "/customer/giveNew")
    suspend fun giveNew(@FieldMap params: HashMap<String, String>): ApiResponse<Any>

    //获取用户资产信息
    @FormUrlEncoded
    @POST("/customer/asset")
    suspend fun getAssetInfo(@FieldMap params: HashMap<String, String>): ApiResponse<AssetInfoResponse>

    @FormUrlEncoded
    @POST(value = "/feedback/create")
    suspend fun feedback(@Field(value = "intro") intro:String,
                         @Field(value = "mobile") mobile:String? = null): ApiResponse<Any>

    /**
     * All three fields are non-null and go out under the camelCase keys shown, unlike the
     * snake_case pay_content_id used by getVipList.
     */
    @FormUrlEncoded
    @POST(value = "/order/create")
    suspend fun orderCreate(@Field(value = "productId") productId: String,
                            @Field(value = "payType") payType: String,
                            @Field(value = "oaid") oaid: String): ApiResponse<VipPayResponse>

    @FormUrlEncoded
    @POST(value = "/order/payment")
    suspend fun payment(@Field(value = "orderNo") orderNo: String,
                            @Field(value = "payType") payType: String): ApiResponse<PayResponse>
}
