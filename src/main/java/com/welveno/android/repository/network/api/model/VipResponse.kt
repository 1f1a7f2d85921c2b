/*
 * Wraps a list of VipBean options in one value.
 */
package com.welveno.android.repository.network.api.model

data class VipResponse(
    val list: List<VipBean>
)
