/*
 * Koin definition function that creates a new VipViewModel per call, taking nothing from the scope
 * or parameters.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.VipViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object VipViewModelDefinition : Function2<Scope, ParametersHolder, VipViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): VipViewModel = VipViewModel()
}
