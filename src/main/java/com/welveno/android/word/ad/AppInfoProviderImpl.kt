/*
 * Supplies app identity: client and project ids read once from Koin properties (empty if absent),
 * the name from string resources on each read, and a fixed version string.
 */
package com.welveno.android.word.ad

import android.content.Context
import com.welveno.android.ad.core.config.AppInfoProvider
import com.welveno.android.word.R
import org.koin.core.component.KoinComponent

class AppInfoProviderImpl(private val context: Context) : AppInfoProvider, KoinComponent {

    override val appClient = getKoin().getProperty("appClient", "")

    override val projectId = getKoin().getProperty("projectId", "")

    override val appName: String get() {
        return context.resources.getString(R.string.app_name)
    }

    override val version: String get() {
        return "2.0.9"
    }

}
