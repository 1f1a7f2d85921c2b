/*
 * Koin definition function that creates a new FileDetailViewModel per invocation, using neither
 * the scope nor the passed parameters.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.FileDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FileDetailViewModelDefinition : Function2<Scope, ParametersHolder, FileDetailViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): FileDetailViewModel =
      FileDetailViewModel()
}
