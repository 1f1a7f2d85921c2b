package com.welveno.android.word

import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import stubs.host.Host
import java.lang.reflect.Method

/** Robolectric's application for the tests (by its name): the host's part, then the app's start. */
class TestWordApplication : WordApplication(), TestLifecycleApplication {
    override fun onCreate() {
        Host.prepare(this)
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        stopKoin()
    }
}
