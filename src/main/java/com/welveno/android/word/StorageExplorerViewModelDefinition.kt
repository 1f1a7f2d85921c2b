/*
 * Koin definition function that passes the Int supplied as a definition parameter into a new
 * StorageExplorerViewModel. The scope is not used.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.StorageExplorerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StorageExplorerViewModelDefinition : Function2<Scope, ParametersHolder, StorageExplorerViewModel>
    {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): StorageExplorerViewModel =
      StorageExplorerViewModel(parametersHolder.get<Int>())
}
