package com.welveno.android.word

import com.welveno.android.filemanager.repository.FileRepository
import org.koin.core.module.Module

// Registers the file repository as a singleton in the root scope.
internal object FileModuleDefinition : Function1<Module, Unit> {
  /**
   * Every lookup in the root scope after the first reuses that single FileRepository instance.
   */
  override fun invoke(module: Module) {
    module.single<FileRepository>(definition = FileRepositoryDefinition)
  }
}
