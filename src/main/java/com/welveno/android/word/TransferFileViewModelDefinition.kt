/*
 * Koin definition function returning a freshly created TransferFileViewModel for each invocation,
 * with the scope and the parameters holder left unused.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.TransferFileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TransferFileViewModelDefinition : Function2<Scope, ParametersHolder, TransferFileViewModel>
    {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TransferFileViewModel =
      TransferFileViewModel()
}
