/*
 * Supplies the factory Koin calls to build the shared FileRepository when it is first requested.
 */
package com.welveno.android.word

import com.welveno.android.filemanager.repository.FileRepository
import com.welveno.android.filemanager.repository.FileRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FileRepositoryDefinition : Function2<Scope, ParametersHolder, FileRepository> {
  /**
   * Parameters go unused, and the constructor argument is resolved from the scope by the type
   * FileRepositoryImpl expects.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): FileRepository = FileRepositoryImpl(scope.
      get())
}
