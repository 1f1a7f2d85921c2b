package com.welveno.android.utils

import com.welveno.android.utils.aes.AESUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AESUtilTest {
    private val key = "0123456789abcdef"

    @Test
    fun valueDecryptsBackWithTheSameKeyOnly() {
        val secret = AESUtil.encrypt("13800138000", key)
        assertNotEquals("13800138000", secret)
        assertEquals("13800138000", AESUtil.decrypt(secret, key))
        val wrong = runCatching { AESUtil.decrypt(secret, "fedcba9876543210") }.getOrNull()
        assertNotEquals("13800138000", wrong)
    }
}
