/*
 * Builds the container's ImageLoader, which sends its network loads through the shared
 * OkHttpClient and adds GIF and video-frame decoding.
 */
package com.welveno.android.word

import android.content.Context
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.VideoFrameDecoder
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageLoaderDefinition : Function2<Scope, ParametersHolder, ImageLoader> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ImageLoader {
    val client = scope.get<OkHttpClient>()
    val builder = ImageLoader.Builder(context = scope.get<Context>()).callFactory(client)
        .components {
          add(factory = GifDecoder.Factory())
          add(factory = VideoFrameDecoder.Factory())
        }
    // Caches responses whatever their cache headers say, and lets up to 10 bitmaps decode at once.
    builder.respectCacheHeaders(enable = false).bitmapFactoryMaxParallelism(maxParallelism = 10)
    return builder.build()
  }
}
