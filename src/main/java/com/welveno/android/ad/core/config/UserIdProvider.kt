/*
 * Supplies the user id that AdConfig holds through userIdProvider.
 */
package com.welveno.android.ad.core.config

interface UserIdProvider {
    val userId: String

    companion object {
        /**
         * This is a single shared instance and serves as AdConfig's default userIdProvider.
         */
        val Empty = object : UserIdProvider {
            override val userId: String
                get() = ""
        }
    }
}
