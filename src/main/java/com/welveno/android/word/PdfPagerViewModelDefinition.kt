/*
 * Koin definition function producing a new PdfPagerViewModel every time it runs, without using the
 * scope or any definition parameters.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.PdfPagerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PdfPagerViewModelDefinition : Function2<Scope, ParametersHolder, PdfPagerViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PdfPagerViewModel =
      PdfPagerViewModel()
}
