/*
 * Koin definition function that returns a new AlbumViewModel on every call, ignoring the scope and
 * parameters.
 */
package com.welveno.android.word

import com.welveno.android.word.viewmodel.AlbumViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AlbumViewModelDefinition : Function2<Scope, ParametersHolder, AlbumViewModel> {
  override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AlbumViewModel =
      AlbumViewModel()
}
