/*
 * Wraps each user-related remote call so that callers get a Result instead of a raw response.
 * Every method hands a suspend lambda that calls UserService to ResultFlowTransformer.asResult,
 * together with an identity transformer, so the response type passes through unchanged. Only the
 * asset-info fetch adds a success callback, which writes the returned data into UserDataStore. All
 * three dependencies are resolved lazily through Koin, so Koin must be started with these bindings
 * before any method is first called.
 */
package com.welveno.android.repository.repo.user

import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.ResultFlowTransformer
import com.welveno.android.repository.network.api.model.AssetInfoResponse
import com.welveno.android.repository.network.api.model.PayResponse
import com.welveno.android.repository.network.api.model.UserInfoResponse
import com.welveno.android.repository.network.api.model.VipPayResponse
import com.welveno.android.repository.network.api.model.VipResponse
import com.welveno.android.repository.network.api.service.UserService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserInfoRepositoryImpl : UserInfoRepository, KoinComponent {

    val userService by inject<UserService>()
    private val userDataStore by inject<UserDataStore>()
    private val transformer by inject<ResultFlowTransformer>()

    override suspend fun giveNew(): Result<Any> {
        return transformer.asResult({
            userService.giveNew(hashMapOf())
        }, transformer = { it })
    }

    override suspend fun getUserInfo(): Result<UserInfoResponse> {
        return transformer.asResult(
            {
                userService.getUserInfo(hashMapOf())
            },
            transformer = { it }
        )
    }

    /**
     * Unlike the other methods, this one also passes successCall, which writes it.data into
     * UserDataStore. asResult therefore decides when the stored asset info is replaced.
     */
    override suspend fun getAssetInfo(): Result<AssetInfoResponse> {
        return transformer.asResult(
            {
                userService.getAssetInfo(hashMapOf())
            },
            transformer = { it },
            // Cache the fetched asset info locally
            successCall = {
                userDataStore.saveUserAssetInfo(it.data)
            }
        )
    }

    override suspend fun feedback(intro: String, mobile: String?): Result<Any> {
        return transformer.asResult(
            { userService.feedback(intro, mobile) },
            transformer = { it }
        )
    }

    override suspend fun getVipList(payContentId: String): Result<VipResponse> {
        return transformer.asResult(
            {
                userService.getVipList(payContentId)
            }, transformer = { it }
        )
    }

    /**
     * The arguments are forwarded by position, so productId, payType and oaid must stay in this
     * order to match UserService.orderCreate.
     */
    override suspend fun orderCreate(
        productId: String,
        payType: String,
        oaid: String
    ): Result<VipPayResponse> {
        return transformer.asResult(
            {
                userService.orderCreate(productId, payType, oaid)
            }, transformer = { it }
        )
    }

    override suspend fun payment(orderNo: String, payType: String): Result<PayResponse> {
        return transformer.asResult(
            {
                userService.payment(orderNo, payType)
            },
            transformer = { it }
        )
    }


    /**
     * The caller's map goes straight to UserService without being copied or filtered, so its keys
     * and values arrive exactly as the caller built them.
     */
    override suspend fun saveBodyData(params: HashMap<String, String>): Result<Any> {
        return transformer.asResult(
            {
                userService.saveBodyData(params)
            },
            transformer = { it }
        )
    }
}
