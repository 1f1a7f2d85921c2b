/*
 * Registers one CoroutineScope singleton, so every request in the container receives the same
 * process-level scope.
 */
package com.welveno.android.word

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module

internal object CoroutineScopeModuleConfig : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.single<CoroutineScope>(definition = CoroutineScopeDefinition)
  }
}
