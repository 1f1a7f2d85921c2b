/*
 * Returns the first token the UserDataStore flow emits, or null if the flow completes without
 * emitting one.
 */
package com.welveno.android.word

import com.welveno.android.repository.datastore.UserDataStore
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.scope.Scope

class TokenProvider(private val scope: Scope) {
  suspend operator fun invoke(): String? =
      scope.get<UserDataStore>().tokenFlow().firstOrNull()
}
