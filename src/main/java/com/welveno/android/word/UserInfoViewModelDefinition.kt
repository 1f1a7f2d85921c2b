/*
 * Koin definition function that makes a new UserInfoViewModel each time it is called and ignores
 * both of its arguments.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.UserInfoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserInfoViewModelDefinition : Function2<Scope, ParametersHolder, UserInfoViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UserInfoViewModel =
      UserInfoViewModel()
}
