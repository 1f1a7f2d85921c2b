package com.welveno.android.sysinfo

import android.os.Build
import java.io.File

/** The CPU's name as the platform reports it: /proc/cpuinfo, else the board's hardware name. */
object CpuDataNativeProvider {
    private var cpuName: String? = null

    fun initLibrary() {
        cpuName = readCpuName()
    }

    fun getCpuName(): String = cpuName ?: readCpuName().also { cpuName = it }

    private fun readCpuName(): String {
        val info = runCatching { File("/proc/cpuinfo").readLines() }.getOrDefault(emptyList())
        return listOf("Hardware", "model name", "Processor").firstNotNullOfOrNull { key ->
            info.firstOrNull { it.startsWith(key) }?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() }
        } ?: Build.HARDWARE
    }
}
