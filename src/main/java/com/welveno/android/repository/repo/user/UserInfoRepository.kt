/*
 * Declares user, asset and purchase operations, each a suspend call returning Result. Purchasing
 * takes a product id and payType in orderCreate. A separate payment call then names an order by
 * orderNo and repeats a payType.
 */
package com.welveno.android.repository.repo.user

import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.AssetInfoResponse
import com.welveno.android.repository.network.api.model.PayResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import com.welveno.android.repository.network.api.model.VipPayResponse
import com.welveno.android.repository.network.api.model.VipResponse
import java.util.HashMap

interface UserInfoRepository {

    suspend fun giveNew(): Result<Any>

    suspend fun getVipList(payContentId: String): Result<VipResponse>

    suspend fun orderCreate(
        productId: String,
        payType: String,
        oaid: String
    ): Result<VipPayResponse>

    suspend fun payment(orderNo: String, payType: String): Result<PayResponse>

    suspend fun getUserInfo(): Result<UserInfoResponse>

    suspend fun getAssetInfo(): Result<AssetInfoResponse>

    /**
     * The parameter is java.util.HashMap rather than Map, so callers must build that concrete
     * type.
     */
    suspend fun saveBodyData(params: HashMap<String, String>): Result<Any>

    /**
     * The null default is declared on the interface, and Kotlin overrides inherit it, so callers
     * may omit mobile.
     */
    suspend fun feedback(intro: String, mobile: String? = null): Result<Any>
}
