/*
 * Shows a local feed ad inside a host container. render inflates the feed layout, stores it on the
 * ad and wires the click and close handlers. It then loads the top and main bitmaps in parallel on
 * IO, on the process-wide scope. Once both arrive, back on Main, it swaps the view into the
 * container, shows the images, attaches a template view and reports the show 350 ms later. Any
 * failure in that chain is logged and onAdShow is never called.
 */
package com.welveno.android.ad.core.feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.core.R
import com.welveno.android.ad.core.template.LocalFeedAdTemplate
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.DialogHelper
import com.welveno.android.ad.utils.DisplayHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LocalFeedAdRenderer(
    val activity: Activity,
    val adContainer: ViewGroup,
) :
    AdRenderer<LocalFeedAd, AdRenderCallback> {
    /**
     * Tied to the process lifecycle rather than the activity's, so an image load started here
     * keeps running after the activity goes away.
     */
    val appScope: LifecycleCoroutineScope by lazy {
        ProcessLifecycleOwner.get().lifecycleScope
    }

    override fun render(
        ad: LocalFeedAd,
        renderCallback: AdRenderCallback,
    ) {
        val adFeedView =
            LayoutInflater.from(activity).inflate(R.layout.fragment_local_feed, null)
        // Set before any loading, so the ad carries its view even if the images later fail.
        ad.feedAdView = adFeedView
        val adBean = ad.adBean
        val topImageView = adFeedView.findViewById<ImageView>(R.id.iv_1)
        val imageView = adFeedView.findViewById<ImageView>(R.id.iv_2)
        val bottomView = adFeedView.findViewById<FrameLayout>(R.id.layout_template)
        val closeButtonView = adFeedView.findViewById<View>(R.id.iv_close)
        // Taps anywhere on the root report a click; the close button has its own listener, so its
        // taps go to the dialog instead.
        adFeedView.setOnClickListener {
            renderCallback.onAdClicked(ad)
        }
        closeButtonView.setOnClickListener {
            DialogHelper.showAdFeedbackDialog(activity) {
                // The dialog may answer after the host started finishing; then the container is
                // left alone and no close is reported.
                if (isOnDestroy(adContainer)) return@showAdFeedbackDialog
                adContainer.removeAllViews()
                renderCallback.onAdClosed(ad)
            }
        }

        // Main dispatcher, so every view change after awaitAll runs on the UI thread.
        appScope.launch(Dispatchers.Main) {
            // The loads are children of a supervisor scope, so a failed one is thrown by awaitAll
            // into the catch below instead of failing the launch in the handler-less process scope.
            supervisorScope {
                val topImageTask = async(Dispatchers.IO) {
                    AdSdk.adImageLoader.loadAdBitmap(activity, adBean.topUrl)
                }
                val imageTask = async(Dispatchers.IO) {
                    AdSdk.adImageLoader.loadAdBitmap(activity, adBean.url)
                }
                try {
                    AdLog.d("CJAdSdk.AdLoad.Feed", "start to download images from FeedAdBean.")
                    // Results come back in argument order: index 0 is the top image, index 1 the
                    // main one; the first failure is rethrown here.
                    val bitmaps = awaitAll(topImageTask, imageTask)
                    AdLog.d("CJAdSdk.AdLoad.Feed", "download images from FeedAdBean completed .")
                    adContainer.visibility = View.VISIBLE
                    // Clearing first leaves the container holding only this ad's view.
                    adContainer.removeAllViews()
                    DisplayHelper.removeFromParent(adFeedView)
                    adContainer.addView(adFeedView)
                    with(AdSdk) {
                        // The GIF flag is a plain substring test, e.g. "x.gif?s=1" gives true and
                        // a null URL gives false.
                        adImageLoader.displayImage(
                            bitmaps.getOrNull(0),
                            topImageView,
                            adBean.topUrl?.contains(".gif") ?: false,
                        )
                        adImageLoader.displayImage(
                            bitmaps.getOrNull(1),
                            imageView,
                            adBean.url?.contains(".gif") ?: false,
                        )
                    }
                    val layoutRes = adBean.layoutRes
                    val adTemplate = LocalFeedAdTemplate()
                    // The template layout comes from the bean, is bound to the same bean, then
                    // placed in the bottom frame.
                    val adTemplateView = adTemplate.createView(LayoutInflater.from(activity), layoutRes)
                    adTemplate.bindTemplate(activity, adBean)
                    bottomView.addView(adTemplateView)

                    adContainer.postDelayed({
                        // Width and height are read when this runs, 350 ms later, so they reflect
                        // any layout done in between.
                        renderCallback.onAdShow(ad, adContainer.width, adContainer.height)
                    }, 350)
                } catch (e: Exception) {
                    AdLog.e("CJAdSdk.AdLoad.Feed", e)
                }
            }
        }
    }

    fun isOnDestroy(view: View): Boolean {
        // False whenever the view's context is not itself an Activity, even if this renderer's
        // activity is finishing.
        return view.context is Activity && activity.isFinishing
    }
}
