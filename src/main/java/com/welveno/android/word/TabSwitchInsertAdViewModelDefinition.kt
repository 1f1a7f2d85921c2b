/*
 * Koin definition function that builds a new TabSwitchInsertAdViewModel on every call, without
 * reading the scope or any passed parameters.
 */
package com.welveno.android.word

import com.welveno.android.word.ui.TabSwitchInsertAdViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TabSwitchInsertAdViewModelDefinition : Function2<Scope, ParametersHolder, TabSwitchInsertAdViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TabSwitchInsertAdViewModel =
      TabSwitchInsertAdViewModel()
}
