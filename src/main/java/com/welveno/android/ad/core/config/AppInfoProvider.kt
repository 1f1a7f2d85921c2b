/*
 * Supplies app name, version, client and project id, which AdConfig.toString prints.
 */
package com.welveno.android.ad.core.config

interface AppInfoProvider {
    val appName: String
    val version: String
    val appClient: String
    val projectId: String
}
