/*
 * Builds a new Retrofit for the filing-info service, with Gson conversion, on each call. A missing
 * extraInfoHost property makes it throw NullPointerException.
 */
package com.welveno.android.extrainfo.network

import org.koin.java.KoinJavaComponent.getKoin
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkFactory {

    /**
     * The filing-info service's address is the "extraInfoHost" setting.
     */
    fun createRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(getKoin().getProperty<String>("extraInfoHost")!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
