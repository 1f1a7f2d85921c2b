/*
 * Gives, on each call, the coroutine scope bound to the whole app process lifecycle.
 */
package com.welveno.android.ad.core

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

internal val AdLoadersAppScope: () -> LifecycleCoroutineScope
    get() = { ProcessLifecycleOwner.get().lifecycleScope }
