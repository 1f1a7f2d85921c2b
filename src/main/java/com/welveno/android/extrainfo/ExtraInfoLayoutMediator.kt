/*
 * Loads extra-info items for a project and client and feeds them into an ExtraInfoLayout. attach
 * launches the request in the given scope and wraps it through ResultTransformer.asResult. On
 * Success it binds the returned list with the caller's click Callback. On Error it only logs, and
 * the layout keeps its current rows.
 */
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
     * Built on first access, then reused for every attach call.
     */
    val apiService: ApiService by lazy {
        NetworkFactory.createRetrofit().create(ApiService::class.java)
    }

    fun attach(scope: CoroutineScope, projectId: String, appClient: String, onItemClicked: Callback) {
        scope.launch {
            val result = ResultTransformer.asResult({
                apiService.getExtraInfo(projectId, appClient)
            })
            when (result) {
                is Result.Success -> {
                    extraInfoLayout.bind(result.data.list, onItemClicked)
                }

                is Result.Error -> {
                    Log.e("Api", "error, code: ${result.error.errorCode} , msg: ${result.error.errorMessage}")
                }

                else -> {}
            }
        }
    }

}
