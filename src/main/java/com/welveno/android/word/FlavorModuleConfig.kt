/*
 * Binds PrivacyDialogFlavorDelegate as a factory, so each request builds a new delegate instead of
 * sharing one instance.
 */
package com.welveno.android.word

import com.welveno.android.word.dialog.PrivacyDialogFlavorDelegate
import org.koin.core.module.Module

internal object FlavorModuleConfig : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    module.factory<PrivacyDialogFlavorDelegate>(definition = PrivacyDialogFlavorDelegateDefinition)
  }
}
