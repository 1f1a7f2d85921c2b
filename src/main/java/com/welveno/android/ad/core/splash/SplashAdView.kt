/*
 * Lets a screen supply its content view and ad frame; the progress and clearing hooks default to
 * doing nothing.
 */
package com.welveno.android.ad.core.splash

import android.content.Context
import android.view.View
import android.widget.FrameLayout

interface SplashAdView {
    fun findSplashContainer(): FrameLayout
    fun startProgressAnimation() {}
    fun createContentView(context: Context): View
    fun removeAllViewsInContainer() {}
    fun cancelProgressAnimation(){}
}
