package com.welveno.android.word

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.core.context.startKoin

open class WordApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        val koin = startKoin {
            androidContext(this@WordApplication)
            androidFileProperties()
            modules(appModule)
        }.koin
        koin.get<AppInitial>().init(this)
    }
}
