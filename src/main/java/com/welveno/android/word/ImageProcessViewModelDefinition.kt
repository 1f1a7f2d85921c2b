/*
 * Koin definition function that constructs a new ImageProcessViewModel whenever invoked; the scope
 * and parameters play no part in it.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.ImageProcessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageProcessViewModelDefinition : Function2<Scope, ParametersHolder, ImageProcessViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ImageProcessViewModel =
      ImageProcessViewModel()
}
