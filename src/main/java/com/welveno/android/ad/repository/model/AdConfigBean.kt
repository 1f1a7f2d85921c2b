/*
 * Holds ad configuration flags as nullable strings. save converts them into booleans and non-null
 * strings on AdConfigCache, and Default gives a preset instance.
 */
package com.welveno.android.ad.repository.model

import androidx.annotation.Keep

import com.welveno.android.ad.repository.localcache.AdConfigCache

@Keep
data class AdConfigBean(val isBlack: String?, val isCompliant: String?, val compliantAdInit: String?, val businessId: String?, val blackType: String?) {

    companion object {
        val Default = AdConfigBean("0", "0", "1", "", "0")
    }

    fun save() {
        with(AdConfigCache) {
            isBlack = this@AdConfigBean.isBlack == "1"
            isCompliant = checkCompliant()
            // A null compliantAdInit counts as enabled, and any other value that is not "1", such
            // as "0", stores false.
            compliantAdInit = this@AdConfigBean.compliantAdInit == null || this@AdConfigBean.compliantAdInit == "1"
            businessId = this@AdConfigBean.businessId ?: ""
            blackType = this@AdConfigBean.blackType ?: "0"
        }
    }

    private fun checkCompliant(): Boolean {
        return isCompliant == "1"
    }

}
