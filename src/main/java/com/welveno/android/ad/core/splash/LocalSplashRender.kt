/*
 * Shows a locally described splash ad in a host container: an inflated layout holds up to three
 * images, a skip view, a five-second countdown and, when enabled, an accelerometer shake trigger.
 * render runs setupView, reports the show, attaches the view, then starts the timer that setupView
 * created. Every exit path in setupView goes through one shared close lambda, which cancels the
 * timer, unregisters the sensor listener and reports the close.
 */
package com.welveno.android.ad.core.splash

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.RestrictTo

import com.bumptech.glide.Glide
import com.welveno.android.ad.core.AdRenderCallback
import com.welveno.android.ad.core.AdRenderer
import com.welveno.android.ad.core.R
import com.welveno.android.ad.utils.AdLog
import com.welveno.android.ad.utils.JumpHelper

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class LocalSplashRender(
    private val activity: Activity,
    private val adContainer: ViewGroup
) : AdRenderer<LocalSplashAd, AdRenderCallback> {
    private val sensorManager: SensorManager by lazy<SensorManager> { activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    private var countDownTimer: AdCountDownTimer? = null
    override fun render(ad: LocalSplashAd, renderCallback: AdRenderCallback) {
        LayoutInflater.from(activity).inflate(R.layout.layout_local_splash, adContainer, false).let {
            setupView(it, ad, renderCallback)
            renderCallback.onAdShow(ad, 0, 0)
            adContainer.addView(it)
            // Started last, so the countdown begins only after the view is in the container;
            // setupView assigned countDownTimer just above.
            countDownTimer?.start()
        }
    }

    private fun setupView(view: View, ad: LocalSplashAd, renderCallback: AdRenderCallback) {
        val splashAdBean = ad.adBean
        val iv1 = view.findViewById<ImageView>(R.id.iv1)
        val iv2 = view.findViewById<ImageView>(R.id.iv2)
        val iv3 = view.findViewById<ImageView>(R.id.iv3)
        val tvSkip = view.findViewById<View>(R.id.tv_skip)
        var sensorEventListener: SensorEventListener? = null

        // The Boolean is true for clicks and shakes, which also open jump_url when it is not
        // empty; timer expiry and skip pass false.
        val close: (Boolean) -> Unit = {
            countDownTimer?.cancel()
            countDownTimer = null
            sensorEventListener?.let {
                sensorManager.unregisterListener(it)
            }
            sensorEventListener = null
            renderCallback.onAdClosed(ad)
            if (it) {
                if (!TextUtils.isEmpty(splashAdBean.jump_url)) {
                    JumpHelper.jump(
                        activity,
                        splashAdBean.jump_type ?: "",
                        splashAdBean.jump_url ?: ""
                    )
                }
            }
        }

        // Five seconds with one-second ticks; ticks only log the whole seconds left, e.g. 3999 ms
        // logs 3 s.
        countDownTimer = AdCountDownTimer(5, {
            AdLog.d("CJAdSdk.AdLoad.Splash", "Splash tick left ${it / 1000} s.")
        }, {
            close.invoke(false)
        })

        if (splashAdBean.isShakeEnabled()) {
            // Kept in sensorEventListener so close can unregister it; trigger is the acceleration
            // threshold and angle is the tilt threshold.
            sensorEventListener = AdSensorTrigger(splashAdBean.trigger, splashAdBean.angle, { close.invoke(true) })
            sensorManager.registerListener(
                sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }

        splashAdBean.img1_url?.let {
            iv1.displayImage(it)
        }

        // Only the second and third images are clickable, and only when their URLs are present.
        splashAdBean.img2_url?.let {
            iv2.displayImage(it)
            iv2.setOnClickListener {
                renderCallback.onAdClicked(ad)
                close.invoke(true)
            }
        }

        splashAdBean.img3_url?.let {
            iv3.displayImage(it)
            iv3.setOnClickListener {
                renderCallback.onAdClicked(ad)
                close.invoke(true)
            }
        }

        tvSkip.visibility = View.VISIBLE
        tvSkip.setOnClickListener {
            close.invoke(false)
        }
    }

    /**
     * Any URL that contains ".gif" anywhere is loaded as an animated GIF.
     */
    private fun ImageView.displayImage(url: String) {
        if (TextUtils.isEmpty(url)) return
        if (url.contains(".gif")) {
            Glide.with(this).asGif().load(url).into(this)
        } else {
            Glide.with(this).load(url).into(this)
        }
    }

    // Fires once when the acceleration and the tilt angle both exceed their thresholds.
    class AdSensorTrigger(
        private val accelerationThreshold: Int,
        private val angleThreshold: Int,
        private val onSensorEventTrigger: () -> Unit
    ) : SensorEventListener {
        /**
         * Latches after the first trigger, so later samples above both thresholds do not call the
         * callback again.
         */
        private var eventFired = false
        override fun onSensorChanged(event: SensorEvent) {
            // Magnitude of the acceleration vector including gravity; a device at rest reads about
            // 9.8 m/s², so a threshold near that fires without a real shake.
            val acceleration = sqrt((event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]).toDouble())
            val degree = getRotationAngle(event.values[0], event.values[1])

            if (acceleration > accelerationThreshold && abs(degree) > angleThreshold && !eventFired) {
                onSensorEventTrigger.invoke()
                eventFired = true
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

        /**
         * Angle of the (x, y) vector in degrees, from -180 to 180; x=0, y=5 gives 90 and x=-1, y=0
         * gives 180, so the abs() check above ignores direction.
         */
        private fun getRotationAngle(x: Float, y: Float) = Math.toDegrees(atan2(y.toDouble(), x.toDouble())).toFloat()
    }


    /**
     * Counts down seconds × 1000 ms, ticking every 1000 ms, and passes the remaining milliseconds
     * to tick.
     */
    class AdCountDownTimer(
        seconds: Int,
        private val tick: (Long) -> Unit,
        private val onCompleted: () -> Unit
    ) : CountDownTimer(seconds * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            tick.invoke(millisUntilFinished)
        }

        override fun onFinish() {
            onCompleted.invoke()
        }
    }
}
