/*
 * Fetches AppDataStore from the scope on each call, then suspends while it reads the device id.
 */
package com.welveno.android.word

import com.welveno.android.repository.datastore.AppDataStore
import org.koin.core.scope.Scope

class DeviceIdProvider(private val scope: Scope) {
  suspend operator fun invoke(): String? = scope.get<AppDataStore>().getDeviceId()
}
