/*
 * Wraps the single WordUrlInfo that queryWordUrl returns, as its info field.
 */
package com.welveno.android.repository.network.api.model

data class WordUrlResponse(
    val info: WordUrlInfo
)
