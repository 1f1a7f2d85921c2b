/*
 * Supplies the process-level lifecycle scope as the container's CoroutineScope, so work launched
 * on it is tied to the whole app rather than to any single screen.
 */
package com.welveno.android.word

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CoroutineScopeDefinition : Function2<Scope, ParametersHolder, CoroutineScope> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CoroutineScope {
    // The qualifier is created but not applied to the definition.
    val qualifier = named("app")
    // ProcessLifecycleOwner.get() returns one owner per process, so every call yields the same
    // scope.
    return ProcessLifecycleOwner.get().lifecycleScope
  }
}
