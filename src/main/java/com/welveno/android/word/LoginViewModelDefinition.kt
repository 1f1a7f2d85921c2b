/*
 * Koin definition function that returns a newly constructed LoginViewModel on each call and never
 * reads its scope or parameters.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoginViewModelDefinition : Function2<Scope, ParametersHolder, LoginViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoginViewModel =
      LoginViewModel()
}
