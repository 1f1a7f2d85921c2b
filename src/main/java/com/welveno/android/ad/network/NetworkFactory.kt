/*
 * Builds the ad server's Retrofit with a 10 s connect timeout, a 15 s read timeout and Gson
 * conversion.
 */
package com.welveno.android.ad.network

import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the ad server, whose address is the app's "adHost" setting.
 */
internal object NetworkFactory : KoinComponent {
    /**
     * Each call builds a new Retrofit and OkHttpClient. Without the adHost property it throws
     * IllegalStateException.
     */
    fun createRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(getKoin().getProperty<String>("adHost") ?: error("setting adHost is missing"))
        .client(
            OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
