/*
 * Shows one URL, passed in through an intent extra, in a full-screen WebView with its own back
 * button, close button and title bar. The companion's launch stores the URL under ExtraUrl.
 * onCreate reads it back, binds the views, wires the buttons and configures the WebView before it
 * loads the page. The WebViewClient hands WeChat pay links to other apps and cancels pages with
 * certificate errors. The WebChromeClient passes page titles to setTitle, and onDestroy tears the
 * WebView down.
 */
package com.welveno.android.ad.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View.OnClickListener
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.welveno.android.ad.core.R
import com.welveno.android.ad.utils.StatusBarHelper

class AdWebViewActivity : Activity() {
    lateinit var backButton: ImageView
    lateinit var webView: WebView
    lateinit var titleView: TextView
    lateinit var iconClose: ImageView
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.translucent(this)
        StatusBarHelper.setStatusBarLightMode(this)
        setContentView(R.layout.layout_webview_ad)
        // If the extra is missing, url stays null, the let block below skips loading, and the page
        // stays blank.
        url = intent.getStringExtra(ExtraUrl)
        backButton = findViewById(R.id.iv_sgad_back)
        webView = findViewById(R.id.fixedWebView)
        titleView = findViewById(R.id.tv_sgad_title)
        iconClose = findViewById(R.id.iv_web_close)
        initView()
        // Settings and clients are installed before loadUrl so that the first page already uses
        // them.
        initWebSetting()
        //为WebView加载内容
        url?.let {
            webView.loadUrl(it)
        }
    }

    fun initView() {
        iconClose.setOnClickListener(OnClickListener {
            finish()
        })
        // Back steps through the WebView's own history first and closes the activity only when no
        // earlier page is left.
        backButton.setOnClickListener(OnClickListener {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        })
    }

    fun initWebSetting() {
        val cookieManager = CookieManager.getInstance()
        // Lets pages in this WebView set and send cookies for other domains, not just the
        // top-level page's domain.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val webSettings = webView.settings
            webSettings.safeBrowsingEnabled = false
        }

        webView.requestFocusFromTouch()
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        // Every load goes to the network and ignores cached copies.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptCanOpenWindowsAutomatically = true
        // 开启 DOM storage API 功能
        settings.domStorageEnabled = true
        val cacheDirPath: String = applicationContext.cacheDir.absolutePath
        settings.allowFileAccess = true;
        settings.loadWithOverviewMode = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.webViewClient = object : WebViewClient() {
            // This String overload is the older form, deprecated from API 24. Newer WebViews call
            // the WebResourceRequest overload below, so both apply the same rule.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //自定义加载行为
                if (url.startsWith("weixin://wap/pay?")) {
                    // A WeChat pay link is sent to whichever app handles ACTION_VIEW for it. Its
                    // scheme is not http or https, so the method then returns true and the WebView
                    // does not try to load it.
                    val ALY_INTENT = Intent()
                    ALY_INTENT.action = Intent.ACTION_VIEW
                    ALY_INTENT.data = Uri.parse(url)
                    startActivity(ALY_INTENT)
                }

                // Ordinary web links load in this WebView; other schemes stay blocked.
                return !URLUtil.isNetworkUrl(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                //自定义加载行为
                val urlTxt: String = request.url.toString()
                if (urlTxt.startsWith("weixin://wap/pay?")) {
                    val ALY_INTENT = Intent()
                    ALY_INTENT.action = Intent.ACTION_VIEW
                    ALY_INTENT.data = Uri.parse(urlTxt)
                    startActivity(ALY_INTENT)
                }

                return !URLUtil.isNetworkUrl(urlTxt)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any certificate error cancels the load, so the page is not shown.
                handler?.cancel()
            }
        }
        // 设置 WebChromeClient，HTML中TitleName改变时更新标题
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // This resolves to the activity's setTitle(String) below, not to
                // Activity.setTitle(CharSequence), because String is the more specific match.
                setTitle(title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        })
    }

    fun setTitle(title: String) {
        if (TextUtils.isEmpty(title) || title.startsWith("http") || title.startsWith("www.")) {
            titleView.text = ""
        } else {
            titleView.text = title
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cache and history are cleared before destroy, because the WebView must not be used once
        // it is destroyed.
        webView.clearCache(true)
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }

    companion object {

        /**
         * This key links launch, which writes the URL, to onCreate, which reads it.
         */
        const val ExtraUrl = "url"

        fun launch(context: Context, url: String) {
            val intent = Intent(context, AdWebViewActivity::class.java)
            intent.putExtra(ExtraUrl, url)
            context.startActivity(intent)
        }
    }

}
