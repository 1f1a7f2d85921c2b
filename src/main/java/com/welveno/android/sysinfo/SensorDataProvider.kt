/*
 * Samples the linear acceleration sensor at its fastest rate and turns the callback stream into a
 * single suspend result. The listener is registered inside suspendCoroutine and removes itself
 * before resuming the caller.
 */
package com.welveno.android.sysinfo

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SensorDataProvider {

    fun getSensorManager(context: Context): SensorManager {
        return context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Suspends until sampleSize non-zero readings have been collected, then returns the last of
     * them. Without a linear acceleration sensor it returns zeros at once.
     */
    suspend fun getLineSensorValues(
        context: Context,
        sampleSize: Int = 3
    ): Triple<Float, Float, Float> {

        // With sampleSize 3, the first three non-zero readings are stored. The fourth event, zero
        // or not, unregisters the listener and resumes the caller with the third reading.
        return suspendCoroutine {
            val values = ArrayList<Triple<Float, Float, Float>>()

            getSensorManager(context).apply {
                val defaultSensor = getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
                    ?: return@suspendCoroutine it.resume(Triple(0f, 0f, 0f))
                registerListener(object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {

                        // Destructuring takes the first three components of the values array as x,
                        // y and z.
                        val (x, y, z) = event.values
                        val length = Math.sqrt((x * x + y * y + z * z).toDouble())
                        if (values.size < sampleSize) {
                            // Readings of zero length are skipped, so a device at rest keeps the
                            // caller waiting.
                            if (length != 0.0) {
                                values.add(Triple(x, y, z))
                            }
                        } else {
                            // Unregistering comes before the resume so that no later events reach
                            // this listener.
                            unregisterListener(this, defaultSensor)
                            // 将result 传递出去
                            it.resume(values.last())
                        }

                    }

                    // Accuracy changes are ignored, and only the readings matter.
                    override fun onAccuracyChanged(
                        sensor: Sensor,
                        accuracy: Int
                    ) {
                    }

                }, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST)
            }

        }

    }
}
