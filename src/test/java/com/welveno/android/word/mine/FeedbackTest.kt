/*
 * Checks FeedbackActivity's submit path. awaitGuest runs first so a guest session exists, then the
 * inputs are filled through the data binding and the tap is checked against Host.appServer's
 * records of feedback and received requests. With an empty description, the test expects a dialog
 * message and no /feedback/create request.
 */
package com.welveno.android.word.mine

import com.welveno.android.word.ui.mine.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.host.Host

/** J19: FeedbackActivity's submit button reaches /feedback/create. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackReachesServer() {
        awaitGuest()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.mDataBinding.etInput.setText("转换后的表格错位")
        activity.mDataBinding.etContact.setText("13900002222")
        tap(activity.mDataBinding.tvSubmit)
        assertTrue(waitFor { Host.appServer.feedbacks.any { it["intro"] == "转换后的表格错位" } })
        // The contact text reaches the server as the mobile field of the latest feedback.
        assertEquals("13900002222", Host.appServer.feedbacks.last()["mobile"])
    }

    @Test
    fun emptyDescriptionIsNotSent() {
        awaitGuest()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Counts the requests made so far, so only those after the tap are checked.
        val before = Host.appServer.received.size
        tap(activity.mDataBinding.tvSubmit)
        assertTrue(waitFor { "请描述您遇到的问题" in dialogTexts() })
        // Only paths are compared, so any earlier feedback request is ignored.
        assertTrue(Host.appServer.received.drop(before).none { it.first == "/feedback/create" })
    }
}
