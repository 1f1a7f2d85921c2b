package com.welveno.android.extrainfo

import android.util.Log

import com.welveno.android.extrainfo.api.ApiService
import com.welveno.android.extrainfo.network.NetworkFactory
import com.welveno.android.repository.network.Result
import com.welveno.android.extrainfo.network.ResultTransformer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExtraInfoLayoutMediator(private val extraInfoLayout: ExtraInfoLayout) {

    /**
     * The Retrofit service is created on first use and reused for later attach calls on this
     * mediator.
     */
    val apiService: ApiService by lazy {
        NetworkFactory.createRetrofit().create(ApiService::class.java)
    }

    fun attach(scope: CoroutineScope, projectId: String, appClient: String, onItemClicked: Callback) {
        // Runs in the caller's scope, so cancelling that scope drops both the request and the
        // bind.
        scope.launch {
            val response = ResultTransformer.asResult({
                apiService.getExtraInfo(projectId, appClient)
            })
            when (response) {
                is Result.Success -> {
                    extraInfoLayout.bind(response.data.list, onItemClicked)
                }

                is Result.Error -> {
                    // On failure the error is only logged and the layout keeps whatever it showed
                    // before.
                    Log.e("Api", "error, code: ${response.error.errorCode} , msg: ${response.error.errorMessage}")
                }

                else -> {}
            }
        }
    }

}
