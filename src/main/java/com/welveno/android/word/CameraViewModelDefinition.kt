/*
 * Koin definition function that ignores both arguments and builds a fresh CameraViewModel each
 * time it is invoked.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.CameraViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CameraViewModelDefinition : Function2<Scope, ParametersHolder, CameraViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CameraViewModel =
      CameraViewModel()
}
