/*
 * Opens one URL in a WebView with JavaScript on, under a title bar whose back icon finishes the
 * screen. launch packs the URL and title as extras, and onCreate reads them back. onCreate builds
 * the WebView in code inside web_view_container and feeds the page's load progress to a progress
 * bar.
 */
package com.welveno.android.word.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welveno.android.word.R

/**
 * Shows one web page (agreements, lists, filing info) under a bar with its title and a back
 * button.
 */
class SimpleBrowserActivity : AppCompatActivity() {

    /**
     * Set in onCreate and destroyed in onDestroy, so it is assigned for the activity's whole life.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_browser)
        // A missing title extra shows as empty text.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        // Built in code and added to the container at full width and height rather than inflated
        // from the layout.
        webView = WebView(this)
        findViewById<ViewGroup>(R.id.web_view_container).addView(
            webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.settings.javaScriptEnabled = true
        // Links open in this page rather than in an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar shows while a page loads and hides at 100; for example, 40 shows it and
                // 100 hides it.
                progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    override fun onDestroy() {
        // destroy frees the WebView's native resources; it runs before super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"

        /**
         * title may be null; it is passed on as is and later shown as empty text.
         */
        fun launch(context: Context, url: String, title: String?) {
            val intent = Intent(context, SimpleBrowserActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
            // A span or an application context has no task of its own to start into.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
