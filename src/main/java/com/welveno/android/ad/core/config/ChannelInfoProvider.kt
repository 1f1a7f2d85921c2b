/*
 * Supplies channel and realChannel strings, which AdConfig.toString prints together.
 */
package com.welveno.android.ad.core.config

interface ChannelInfoProvider {
    val channel: String
    val realChannel: String
}
