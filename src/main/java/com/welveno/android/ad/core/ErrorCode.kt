/*
 * Integer result codes compared by value: Success is 200, and every failure code is zero or
 * negative, with ErrorRewardAdUnknown at -100.
 */
package com.welveno.android.ad.core

object ErrorCode {
    // 成功
    const val Success = 200
    // 激励视频广告无效
    const val ErrorRewardAdInvalid = 0
    // 激励视频广告未准备好
    const val ErrorRewardAdNotReady = -1
    // 激励视频广告播放出错
    const val ErrorRewardAdVideoError = -2
    // 激励视频广告SDK未初始化
    const val ErrorRewardAdSdkNotInit = -3
    // 广告相关接口调用错误, 内部使用
    const val ErrorInternalApi = -5
    const val ErrorRewardAdUnknown = -100
    // 广告加载失败
    const val ErrorAdLoadFailed = -6
    // 当前网络不可用,或者,连接超时
    const val ErrorNetworkInvalid = -99

}
