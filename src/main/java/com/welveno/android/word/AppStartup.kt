package com.welveno.android.word

import android.app.Application

/**
 * A start-up step of the app, run from the Application with the app itself.
 */
interface AppStartup {
    fun init(app: Application)
}
