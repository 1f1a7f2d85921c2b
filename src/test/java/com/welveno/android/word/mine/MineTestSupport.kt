package com.welveno.android.word.mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.ui.mine.LoginActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.host.Host
import java.time.Duration
import kotlin.random.Random

/** Runs the main looper, its clock held, until [done] holds; false if it does not within [seconds]. */
fun waitFor(seconds: Int = 15, done: () -> Boolean): Boolean =
    try { stubs.host.waitFor(seconds, Duration.ZERO, done) } catch (timedOut: AssertionError) { false }

/** A user's tap: the clock moves past the click throttle first. */
fun tap(view: View) {
    // Each tap first moves the clock 500 ms, so taps in a row never fall within one another's
    // throttle window.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    view.performClick()
}

/** The texts of a view tree. */
fun texts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of the dialog shown last (the app's toasts are tip dialogs). */
fun dialogTexts(): List<String> = texts(ShadowDialog.getLatestDialog()?.window?.decorView)

/**
 * The stored token's current value; null while none has been saved.
 */
fun token(): String? = runBlocking { getKoin().get<UserDataStore>().tokenFlow().first() }

/** The start's guest token. */
fun awaitGuest(): String {
    // Allows up to 60 s for the launch login. If it never comes, checkNotNull fails here and not
    // later.
    waitFor(60) { token() != null }
    return checkNotNull(token())
}

/** Sends a code on LoginActivity for [phone]; the stand-in's log has the code. */
fun sendCode(activity: LoginActivity, phone: String): String {
    awaitGuest()
    activity.binding.editPhone.setText(phone)
    // Ticked as a user would before sending the code.
    activity.binding.checkbox.isChecked = true
    tap(activity.binding.btnSendCode)
    // The button disabling marks the request as sent.
    assertTrue(waitFor { !activity.binding.btnSendCode.isEnabled })
    // The code is the last word of the newest line for this phone; a line ending in " 123456"
    // gives 123456.
    return Host.appServer.log.last { it.startsWith("sms code for $phone") }.substringAfterLast(' ')
}

/** Logs a new phone account in through LoginActivity; returns its token. */
fun phoneLogin(phone: String = "139" + Random.nextInt(10000000, 99999999)): String {
    val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    // The guest token is taken first so its replacement can be seen.
    val guest = token()
    activity.binding.editVerifyCode.setText(sendCode(activity, phone))
    tap(activity.binding.btnPhoneLogin)
    assertTrue(waitFor { token() != guest })
    return token()!!
}
