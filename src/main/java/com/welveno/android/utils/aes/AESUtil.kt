package com.welveno.android.utils.aes

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The request protocol's value encryption: AES/ECB/PKCS5Padding with the UTF-8 bytes of the key
 * (16, 24 or 32 of them), the cipher text in Base64 without line breaks.
 */
object AESUtil {
    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    fun encrypt(content: String, key: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun decrypt(content: String, key: String): String {
        val bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP))
        return String(bytes, Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: String): Cipher = Cipher.getInstance(TRANSFORMATION).apply {
        init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
    }
}
