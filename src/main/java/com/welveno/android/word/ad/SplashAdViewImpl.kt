/*
 * Builds the launcher screen around a splash ad container and drives its looping progress bar.
 * createContentView must run before any other method, as it sets the binding they all use.
 */
package com.welveno.android.word.ad

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.welveno.android.ad.core.splash.SplashAdView
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.word.databinding.ActivityLauncherBinding

class SplashAdViewImpl : SplashAdView {

    private lateinit var binding: ActivityLauncherBinding
    private var animator: ObjectAnimator? = null

    override fun createContentView(context: Context): View {
        binding = ActivityLauncherBinding.inflate(LayoutInflater.from(context))
        // Shows the business id half a second after inflation, reading the cache at that moment.
        binding.root.postDelayed({ binding.tvAgreementId.text = AdConfigCache.businessId }, 500)
        return binding.root
    }

    override fun startProgressAnimation() {
        // Animates progress from 0 to 100 over 10 seconds, restarting forever until
        // cancelProgressAnimation.
        animator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100)
        animator?.duration = 10000L
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.start()
    }

    override fun cancelProgressAnimation() {
        // Does nothing if the animation was never started.
        animator?.cancel()
    }

    override fun findSplashContainer(): FrameLayout {
        return binding.splashAdContainer
    }

    override fun removeAllViewsInContainer() {
        binding.splashAdContainer.removeAllViews()
    }

}
