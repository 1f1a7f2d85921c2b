package com.welveno.android.channel.vasdolly

import android.content.Context

import com.welveno.android.ad.core.config.ChannelInfoProvider
import com.welveno.android.ad.utils.DeviceHelper
import com.tencent.vasdolly.helper.ChannelReaderUtil

class VasdollyChannelProvider(val context: Context) : ChannelInfoProvider {

    // Channel written into the APK by VasDolly; falls back to the Oppo channel when absent.
    override val channel: String get() {
        val channel = ChannelReaderUtil.getChannel(context)
        // Blank counts as absent as well as null, so an empty channel value still falls back to
        // ChannelOppo.
        if (!channel.isNullOrBlank()) return channel
        return ChannelOppo
    }

    // Prefers the channel of the device vendor over the packaged one.
    override val realChannel: String get() {
        // Order matters: a device that matches several checks gets the first one listed, and only
        // unmatched devices reach the packaged channel.
        return if (DeviceHelper.isMIUI()) ChannelXiaomi
        else if (DeviceHelper.isOppo()) ChannelOppo
        else if (DeviceHelper.isVivo()) ChannelVivo
        else if (DeviceHelper.isHuawei()) ChannelHuawei
        else channel
    }

    companion object {
        const val ChannelXiaomi = "003"
        const val ChannelDefault = "000"
        const val ChannelHuawei = "004"
        const val ChannelOppo = "001"
        const val ChannelVivo = "002"
    }
}
