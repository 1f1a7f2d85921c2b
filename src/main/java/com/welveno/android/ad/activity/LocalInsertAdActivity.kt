/*
 * Shows a full-screen insert ad described by an InsertBean passed in the launch intent. The screen
 * holds a top image, a template view bound to the bean, and either a looping video with skip,
 * feedback and mute buttons or a single close button. launch puts the bean in the intent. onCreate
 * reads the bean, blocks back presses and builds the views, and the lifecycle callbacks pause,
 * resume and release the player only for video beans. Every exit goes through finish, which
 * reports onAdClosed through the companion's static cacheAd and cacheAdRenderCallback, so these
 * must be set before launch for the callback to fire.
 */
package com.welveno.android.ad.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.welveno.android.ad.core.Ad
import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import com.welveno.android.ad.core.template.LocalInsertAdTemplate
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.utils.DialogHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory
import xyz.doikki.videoplayer.player.VideoView

class LocalInsertAdActivity : FragmentActivity() {

    lateinit var topImageView: ImageView
    lateinit var videoContainer: ViewGroup
    lateinit var videoView: VideoView
    lateinit var btnMute: ImageView
    lateinit var btnFeedback: TextView
    lateinit var btnSkip: TextView
    lateinit var templateLayout: FrameLayout
    lateinit var btnClose: ImageView
    lateinit var insertBean: InsertBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_insert)
        // With no bean, the return leaves onCreate before initView, so every lateinit field stays
        // unassigned.
        insertBean = intent.getParcelableExtra<InsertBean>(EXTRA_INSERT_BEAN) ?: run {
            finish()
            return
        }
        onBackPressedDispatcher.addCallback {
            // Back presses are consumed; the ad can only be left through its own buttons
        }
        initView()
    }

    private fun initView() {
        topImageView = findViewById(R.id.top_image)
        videoContainer = findViewById(R.id.video_container)
        videoView = findViewById(R.id.video_view)
        btnMute = findViewById(R.id.btn_mute)
        btnFeedback = findViewById(R.id.btn_feedback)
        btnSkip = findViewById(R.id.btn_skip)
        templateLayout = findViewById(R.id.layout_template)
        btnClose = findViewById(R.id.icon_close)

        loadImages()

        val layoutRes = insertBean.layoutRes
        val creator = LocalInsertAdTemplate()
        // The template view is created from the bean's layout resource, then bound, and only then
        // attached to templateLayout.
        val view = creator.createView(LayoutInflater.from(this), layoutRes)
        creator.bindTemplate(this, insertBean)
        templateLayout.addView(view)

        if (insertBean.isVideo) {
            videoContainer.visibility = View.VISIBLE
            // For video ads the close icon is hidden, so skip and feedback are the only ways to
            // leave.
            btnClose.visibility = View.GONE
            initVideoView()

            btnSkip.setOnClickListener {
                finish()
            }
            btnFeedback.setOnClickListener {
                // The activity finishes only when the dialog invokes this callback.
                DialogHelper.showAdFeedbackDialog(this) {
                    finish()
                }
            }
            btnMute.setOnClickListener {
                // The selected flag mirrors the mute state: with it false, a click mutes and
                // selects, and the next click unmutes and deselects.
                val isMuted = it.isSelected
                videoView.setMute(!isMuted)
                it.isSelected = !isMuted
            }

        } else {
            videoContainer.visibility = View.GONE
            btnClose.visibility = View.VISIBLE
            btnClose.setOnClickListener {
                finish()
            }
        }
    }

    fun loadImages() {
        lifecycleScope.launch {
            // As in LocalFeedAdRenderer, a failed load is thrown by awaitAll into the catch below
            // instead of failing the launch in the lifecycle scope, which has no handler.
            supervisorScope {
                try {
                    val loadTop = async(Dispatchers.IO) {
                        AdSdk.adImageLoader.loadAdBitmap(this@LocalInsertAdActivity, insertBean.topUrl)
                    }

                    // With one deferred, awaitAll returns a one-element list. A null bitmap there
                    // skips display and leaves the image view unchanged.
                    val bitmaps = awaitAll(loadTop)

                    // Set images after all are loaded
                    bitmaps.getOrNull(0)?.let {
                        AdSdk.adImageLoader.displayImage(
                            it,
                            topImageView,
                            insertBean.topUrl?.contains(".gif") == true
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun initVideoView() {
        // With a null videoUrl the container is still shown, but no player is set up or started.
        insertBean.videoUrl?.let {
            videoView.setPlayerFactory(ExoMediaPlayerFactory.create())
            videoView.setUrl(it)
            videoView.setVideoController(null)
            videoView.setLooping(true)
            videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (insertBean.isVideo){
            videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (insertBean.isVideo){
            videoView.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isInitialized check covers the early return in onCreate, where insertBean was never
        // assigned.
        if (::insertBean.isInitialized && insertBean.isVideo) {
            videoView.release()
        }
    }

    override fun finish() {
        super.finish()
        // Passing zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0)
        // This runs on every finish call, including the early one in onCreate. Nothing clears the
        // static fields here, so they keep whatever values were last assigned.
        cacheAd?.let { cacheAdRenderCallback?.onAdClosed(it) }
    }

    companion object {
        const val EXTRA_INSERT_BEAN = "insertBean"

        /**
         * These are process-wide statics shared by all instances and read only in finish.
         */
        var cacheAd: Ad? = null
        var cacheAdRenderCallback: AdRenderCallback? = null

        fun launch(context: Context, data: InsertBean) {
            val intent = Intent(context, LocalInsertAdActivity::class.java).apply {
                putExtra(EXTRA_INSERT_BEAN, data)
            }
            context.startActivity(intent)
        }
    }
}
