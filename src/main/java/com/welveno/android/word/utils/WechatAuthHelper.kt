/*
 * Wraps an injected IWXAPI to start WeChat login, payment and message shares, and reports progress
 * through one StateFlow of WechatAuthState. Construction registers the app id read from a Koin
 * property before any request is sent. Each request first checks that WeChat is installed and
 * otherwise publishes an Error state; login and payment publish Loading, while shares leave the
 * state unchanged when sent. Nothing in this class produces the success states, so they can only
 * arrive from outside through updateAuthState. Thumbnails are turned into byte arrays by three
 * helpers that differ in crop, format and size control.
 */
package com.welveno.android.word.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Log

import com.welveno.android.ad.repository.model.VideoBean
import com.welveno.android.repository.network.api.model.PayResponse
import com.welveno.android.word.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 微信授权、支付与分享助手
 */
class WechatAuthHelper : KoinComponent {
  // 作用域拿到api
  private val wxApi: IWXAPI by inject()
  /**
   * Read once at construction; if the property is absent this is null and is still passed to
   * registerApp.
   */
  val appId: String? = getKoin().getProperty("wechatAppId")
  init {
    // This runs after appId is assigned because property initializers and init blocks execute in
    // declaration order; touching wxApi here also resolves the lazy injection.
    wxApi.registerApp(appId)
  }

  // 状态封装
  sealed interface WechatAuthState {
    data object Idle : WechatAuthState
    data object Loading : WechatAuthState
    data class WechatAuthSuccess(val code: String) : WechatAuthState
    data class WechatShareSuccess(val code: Int) : WechatAuthState
    data class WechatPaySuccess(val code: Int) : WechatAuthState
    data class Error(val message: String?) : WechatAuthState
  }

  /**
   * Starts at Idle; as a StateFlow, setting a value equal to the current one emits nothing, so two
   * identical Error states in a row reach collectors only once.
   */
  private val _authState = MutableStateFlow<WechatAuthState>(WechatAuthState.Idle)
  val authStateFlow = _authState.asStateFlow()

  // 添加状态更新方法
  fun updateAuthState(newState: WechatAuthState) {
    // This is the only writer of _authState, so code outside the class can drive the state only
    // through here and reset.
    _authState.value = newState
  }
  // 重置状态
  fun reset() {
    updateAuthState(WechatAuthState.Idle)
  }

  /**
   * 请求微信授权
   */
  fun requestWechatAuth() {
    if (wxApi.isWXAppInstalled) {
      updateAuthState(WechatAuthState.Loading)
      val req = SendAuth.Req()
      req.scope = "snsapi_userinfo"
      req.state = "menu"
      wxApi.sendReq(req)
    } else {
      updateAuthState(WechatAuthState.Error("您尚未安装微信"))
    }
  }

  /**
   * 发起微信支付请求
   * @param payResult 微信预支付结果
   */
  fun requestWechatPay(payResult: PayResponse) {
    Log.d("WechatPay", "开始微信支付请求")
    Log.d("WechatPay", "payResult数据: appid=${payResult.appid}, partnerid=${payResult.partnerid}, prepayid=${payResult.prepayid}")
    
    if (wxApi.isWXAppInstalled) {
      Log.d("WechatPay", "微信已安装，准备发送支付请求")
      val req = PayReq()
      req.appId = payResult.appid
      req.partnerId = payResult.partnerid
      req.prepayId = payResult.prepayid
      req.nonceStr = payResult.noncestr
      req.timeStamp = "${payResult.timestamp}"
      req.packageValue = payResult.`package`
      req.sign = payResult.sign
      
      // The boolean from sendReq is only logged; the state below becomes Loading whether or not
      // the request was handed to WeChat.
      val result = wxApi.sendReq(req)
      Log.d("WechatPay", "微信支付请求发送结果: $result")
      
      updateAuthState(WechatAuthState.Loading)
    } else {
      Log.d("WechatPay", "微信未安装")
      updateAuthState(WechatAuthState.Error("您尚未安装微信"))
    }
  }

  fun shareImg(bitmap: Bitmap?, type: String, friendsCircle: Boolean) {
    if (wxApi.isWXAppInstalled) {
      // A missing or recycled bitmap returns silently, with no state change, even though WeChat is
      // installed.
      if (bitmap == null || bitmap.isRecycled) {
        return
      }
      val wxImageObject = WXImageObject(bitmap)
      val msg = WXMediaMessage()
      msg.mediaObject = wxImageObject
      // Scaled to exactly 150x150 without keeping the aspect ratio, so a 300x150 image has its
      // width halved and its height doubled; the result is then PNG-encoded by the private
      // overload.
      val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
      msg.thumbData = bmpToByteArray(thumb)
      val req = SendMessageToWX.Req()
      // The caller's type string is used as the transaction id as given, with no timestamp
      // appended.
      req.transaction = type
      req.message = msg
      if (friendsCircle) {
        req.scene = SendMessageToWX.Req.WXSceneTimeline
      } else {
        req.scene = SendMessageToWX.Req.WXSceneSession
      }
      wxApi.sendReq(req)
    } else {
      updateAuthState(WechatAuthState.Error("您尚未安装微信"))
    }
  }

  /**
   * 分享到微信
   */
  fun shareVideo(videoBean: VideoBean, title: String,context: Context) {
    if (wxApi.isWXAppInstalled) {
      val video = WXVideoObject()
      video.videoUrl = videoBean.videoUrl.toString()
      val msg = WXMediaMessage(video)
      msg.title = title
      msg.description = ""
      // The app logo stands in as the video thumbnail; the two-argument bmpToByteArray with
      // needRecycle true crops it, JPEG-encodes it and recycles the decoded bitmap.
      val bmp =  BitmapFactory.decodeResource(context.resources, R.drawable.icon_app_logo)
      msg.thumbData = bmpToByteArray(bmp!!, true)
      val req = SendMessageToWX.Req()
      req.transaction = buildTransaction("video")
      req.message = msg
      req.scene = SendMessageToWX.Req.WXSceneSession
      wxApi.sendReq(req)
    } else {
      updateAuthState(WechatAuthState.Error("您尚未安装微信"))
    }
  }
  /**
   * Crops bmp to a square whose side is the shorter dimension, taken from the top-left corner
   * rather than the centre, and returns it as JPEG at quality 20; a 300x200 bitmap yields the
   * region x 0..200, y 0..200. With needRecycle true the source is recycled, so callers must not
   * use it afterwards.
   */
  fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
     var width: Int
    var height: Int
    if (bmp.height > bmp.width) {
        width = bmp.width
        height = bmp.width
    } else {
        width = bmp.height
        height = bmp.height
    }
    // RGB_565 has no alpha channel, so the square carries no transparency from the source.
    val squareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    val canvas = Canvas(squareBitmap)
    while (true) {
        canvas.drawBitmap(
            bmp,
            Rect(
                0,
                0,
                width,
                height
            ),
            Rect(
                0,
                0,
                width,
                height
            ),
            null
        )
        if (needRecycle) {
            bmp.recycle()
        }
        val output =
            ByteArrayOutputStream()
        squareBitmap.compress(
            Bitmap.CompressFormat.JPEG,
            20,
            output
        )
        // The square can be recycled here because its pixels are already encoded into output.
        squareBitmap.recycle()
        // Bytes are copied out before close, so the returned array does not depend on the stream.
        val bytes: ByteArray = output.toByteArray()
        try {
            output.close()
            return bytes
        } catch (e: java.lang.Exception) {
          width = bmp.height
            height = bmp.height
         }
    }
  }

  /**
   * 分享网页链接到微信好友
   * @param context Context
   * @param url 要分享的网页链接
   * @param title 分享的标题
   * @param description 分享的描述
   * @param bitmap 缩略图Bitmap
   */
  fun shareWXSceneSessionLink(context: Context, url: String, title: String? = null, description: String? = null, bitmap: Bitmap? = null) {
    // Only fixes the scene; the title, description and thumbnail defaults are applied in
    // shareLink.
    shareLink(context, url, title, description, bitmap, SendMessageToWX.Req.WXSceneSession)
  }

  /**
   * 分享网页链接到微信朋友圈
   * @param context Context
   * @param url 要分享的网页链接
   * @param title 分享的标题
   * @param description 分享的描述
   * @param bitmap 缩略图Bitmap，如果为null则使用默认图标
   */
  fun shareWXSceneTimelineLink(context: Context, url: String, title: String? = null, description: String? = null, bitmap: Bitmap? = null) {
    shareLink(context, url, title, description, bitmap, SendMessageToWX.Req.WXSceneTimeline)
  }

  /**
   * 分享链接到微信
   * @param context 上下文
   * @param url 要分享的网页链接
   * @param title 分享的标题
   * @param description 分享的描述
   * @param thumbBitmap 缩略图Bitmap，如果为null则使用默认图标
   * @param scene 分享场景，SendMessageToWX.Req.WXSceneSession 或 SendMessageToWX.Req.WXSceneTimeline
   */
  private fun shareLink(context: Context, url: String, title: String?, description: String?, thumbBitmap: Bitmap?, scene: Int) {
    if (wxApi.isWXAppInstalled) {
      val webPage = WXWebpageObject()
      webPage.webpageUrl = url
      val msg = WXMediaMessage(webPage)
      // 设置分享信息
      msg.title = title?.takeIf { it.isNotEmpty() } ?:  context.resources.getString(R.string.app_name)
      // An empty description is left unset rather than sent as an empty string.
      if (description != null && description.isNotEmpty()) {
        msg.description = description
      }
      if (thumbBitmap != null) {
        // 缩放并压缩缩略图
        val thumb = Bitmap.createScaledBitmap(thumbBitmap, THUMB_SIZE, THUMB_SIZE, true)
        // A supplied bitmap is squashed to 150x150 and then size-limited to 32 KB, while the
        // default logo below goes through the square-crop JPEG path instead.
        msg.thumbData = createBitmapThumbnail(thumb, 32)
      } else {
        // 没有提供缩略图，使用默认图标
        val defaultThumb = BitmapFactory.decodeResource(context.resources, R.drawable.icon_app_logo)
        msg.thumbData = bmpToByteArray(defaultThumb!!, true)
      }
      val req = SendMessageToWX.Req()
      // The millisecond time serves as the transaction id; two shares started in the same
      // millisecond get the same id.
      req.transaction = System.currentTimeMillis().toString()
      req.message = msg
      req.scene = scene
      wxApi.sendReq(req)
    } else {
      updateAuthState(WechatAuthState.Error("您尚未安装微信"))
    }
  }




  /**
   * PNG is lossless, so the quality argument of 100 is ignored and the output size depends only on
   * the image content.
   */
  private fun bmpToByteArray(bm: Bitmap): ByteArray {
    val baos = ByteArrayOutputStream()
    bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
    return baos.toByteArray()
  }

  /**
   * 创建缩略图
   *
   * @param bitmap 原图
   * @param maxKB 允许的最大KB
   * @return 生成的缩略图
   */
  private fun createBitmapThumbnail(bitmap: Bitmap, maxKB: Int): ByteArray? {
    val baos = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    var quality = 100
    // Size is measured in whole KB by integer division, so with maxKB 32 anything below 33 * 1024
    // = 33792 bytes passes and the PNG is kept without a retry.
    while (baos.toByteArray().size / 1024 > maxKB) {
      // The qualities tried are 100, 80, 60 and 40. The loop stops once quality reaches 20, so the
      // result can still exceed maxKB.
      if (quality == 20) {
        break
      }
      baos.reset()
      // Each retry replaces the lossless PNG with JPEG, which drops alpha, starting at quality
      // 100.
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
      quality -= 20
    }
    return baos.toByteArray()
  }

  /**
   * Appends the current millisecond time to type, so "video" becomes "video" followed by those
   * digits.
   */
  private fun buildTransaction(type: String): String {
    return type + System.currentTimeMillis()
  }

  companion object {
    /**
     * Used as both the width and the height of scaled thumbnails.
     */
    const val THUMB_SIZE = 150
  }
}
