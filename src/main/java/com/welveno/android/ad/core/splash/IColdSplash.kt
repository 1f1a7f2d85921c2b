package com.welveno.android.ad.core.splash

/**
 * Marks the activity that shows the cold-start splash itself; SplashAdManager opens no hot splash
 * over it.
 */
interface IColdSplash
