/*
 * Definition used by the factory binding for PrivacyDialogFlavorDelegate: it ignores the scope and
 * parameters and returns a new PrivacyDialogFlavorDelegateImpl on each call.
 */
package com.welveno.android.word

import com.welveno.android.word.dialog.PrivacyDialogFlavorDelegate
import com.welveno.android.word.dialog.PrivacyDialogFlavorDelegateImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PrivacyDialogFlavorDelegateDefinition :
    Function2<Scope, ParametersHolder, PrivacyDialogFlavorDelegate> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): PrivacyDialogFlavorDelegate =
      PrivacyDialogFlavorDelegateImpl()
}
