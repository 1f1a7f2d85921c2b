/*
 * Holds one AdRepositoryImpl for the ad layer, created on first use.
 */
package com.welveno.android.ad.repository

import com.welveno.android.ad.repository.impl.AdRepositoryImpl

internal object Repositories {
    val adRepository: AdRepository by lazy { AdRepositoryImpl() }
}
