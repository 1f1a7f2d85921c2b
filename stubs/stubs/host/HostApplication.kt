/*
 * The app's Application on this host (named in robolectric.properties, for the start and the
 * tests): the host's part (Host.prepare), then the app's own start; after each test Koin stops,
 * as the process would end.
 */
package stubs.host

import com.welveno.android.word.WordApplication
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

open class HostApplication : WordApplication(), TestLifecycleApplication {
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
