package com.welveno.android.word.utils

import com.welveno.android.ad.core.config.ChannelInfoProvider
import org.koin.java.KoinJavaComponent.getKoin

/*
 * The app's settings, read from the Koin properties (the settings file, assets/koin.properties).
 */

val appClient: String get() = getKoin().getProperty("appClient", "")

/**
 * A missing property reads as the default given here.
 */
val projectId: String get() = getKoin().getProperty("projectId", "")

/**
 * The getter of appClient compiles to getAppClient() too, so the function needs another JVM name.
 */
@JvmName("appClientSetting")
fun getAppClient(): String = appClient

@JvmName("projectIdSetting")
fun getProjectId(): String = projectId

/** The install's channel, as the bound ChannelInfoProvider reads it. */
val channel: String get() = getKoin().get<ChannelInfoProvider>().channel

val wechatAppId: String get() = getKoin().getProperty("wechatAppId", "")

/** The agreement and list pages, served by the app server ("host"). */
private fun page(name: String): String = getKoin().getProperty<String>("host")!!.trimEnd('/') + "/pages/$name.html"

/**
 * Built on every read, so the current host is used. A host ending in "/" still gives a single
 * slash before pages/. A missing host throws.
 */
val memberUrl: String get() = page("member")

val policyUrl: String get() = page("policy")

val serviceUrl: String get() = page("service")

fun getUserInfoUrl(): String = page("userInfo")

fun getThirdInfoUrl(): String = page("thirdInfo")
