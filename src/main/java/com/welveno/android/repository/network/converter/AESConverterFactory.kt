package com.welveno.android.repository.network.converter

import com.welveno.android.utils.aes.AESUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.StringReader
import java.lang.reflect.Type

/**
 * Reads replies with [gson]. With a [requestKey] the reply body is AESUtil's cipher text of the
 * JSON and is decrypted first; without one it is the JSON itself.
 */
class AESConverterFactory(private val gson: Gson, private val requestKey: String?) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val text = it.string()
                val json = if (requestKey.isNullOrEmpty()) text else AESUtil.decrypt(text, requestKey)
                adapter.read(gson.newJsonReader(StringReader(json)))
            }
        }
    }
}
