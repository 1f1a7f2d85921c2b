package com.welveno.android.word.ad

import android.content.Context
import com.welveno.android.ad.core.config.AppInfoProvider
import com.welveno.android.word.R
import org.koin.core.component.KoinComponent

class AppInfoProviderImpl(private val context: Context) : AppInfoProvider, KoinComponent {

    /**
     * Read once when constructed; an absent property gives an empty string.
     */
    val appClient = getKoin().getProperty("appClient", "")

    val projectId = getKoin().getProperty("projectId", "")

    override fun getAppName(): String {
        return context.resources.getString(R.string.app_name)
    }

    override fun getAppClient(): String {
        return appClient
    }

    /**
     * Hard-coded, so it must be updated by hand with each release.
     */
    override fun getVersion(): String {
        return "2.0.9"
    }

    override fun getProjectId(): String {
        return projectId
    }
}
