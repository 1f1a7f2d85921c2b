/*
 * Binds one shared ImageLoader for the container, built by ImageLoaderDefinition on first request.
 */
package com.welveno.android.word

import coil.ImageLoader
import org.koin.core.module.Module

internal object CoilModuleConfig : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.single<ImageLoader>(definition = ImageLoaderDefinition)
  }
}
