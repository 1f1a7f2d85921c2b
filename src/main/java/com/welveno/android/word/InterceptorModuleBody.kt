/*
 * Registers one shared OkHttp interceptor in Koin that rewrites POST requests. Form bodies become
 * a JSON map carrying common client fields plus the stored token. Other POST bodies only get the
 * token header, and requests with any other method pass through unchanged.
 */
package com.welveno.android.word

import android.os.Build
import com.welveno.android.ad.core.config.ChannelInfoProvider
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.utils.getAppClient
import com.welveno.android.word.utils.getProjectId
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.module.Module

object InterceptorModuleBody : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.single<Interceptor> {
      Interceptor {  
        var request = it.request()
        val url = request.url.toString()
        if (request.method == "POST") {
          if (request.body != null && request.body is FormBody) {
            // Form posts are re-sent as JSON together with the common client fields
            val requestKey: String? = getPropertyOrNull("requestKey")
            val body = request.body as FormBody
            val params = HashMap<String, String>()
            for (i in 0 until body.size) {
              // URLs containing "-test" copy each field as is, with the name still encoded and the
              // value decoded. Other URLs hand every field to putParams together with the URL and
              // requestKey.
              if (url.contains("-test")) {
                params[body.encodedName(i)] =  body.value(i)
              } else {
                params.putParams(url, body.encodedName(i), body.value(i), requestKey)
              }
            }
            // These fields are written after the loop, so they overwrite any form field of the
            // same name, and an empty form still sends them.
            params["projectId"] = getProjectId()
            params["appClient"] = getAppClient()
            params["channel"] = get<ChannelInfoProvider>().channel
            params["version"] = "2.0.9"
            // runBlocking holds the OkHttp call thread until the device id arrives, and a null id
            // is sent as an empty string.
            params["deviceId"] = runBlocking { DeviceIdProvider(this@single)().orEmpty() }
            params["model"] = Build.MODEL
            val gson = get<Gson>()
            val json = gson.toJson(params)
            val newBody = json.toRequestBody("application/json;charset=utf-8".toMediaType())
            
            // Only the first value the token flow emits is read, and a null or blank token leaves
            // the header off.
            val token = runBlocking { get<UserDataStore>().tokenFlow().firstOrNull() }
            val builder = request.newBuilder()
            if (!token.isNullOrBlank()) {
              builder.addHeader("token", token)
            }
            builder.post(newBody)
            
            request = builder.build()
          } else {
            val builder = request.newBuilder()
            val token = runBlocking { get<UserDataStore>().tokenFlow().firstOrNull() }
            if (!token.isNullOrBlank()) {
              builder.header("token", token)
            }
            request = builder.build()
          }
        }
        
        it.proceed(request)
      }
    }
  }
}
