/*
 * Gives UI code a guest check that can open the login screen, three suspend calls that pass
 * straight through to the user info repository on the IO dispatcher, and a routine that writes a
 * bundled QR image to the public Pictures folder. Both the repository and the data store are
 * resolved lazily through Koin, so Koin must be started before the first call that uses them.
 */
package com.welveno.android.word.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import androidx.lifecycle.ViewModel
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.repository.network.api.model.AssetInfoResponse
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.word.R
import com.welveno.android.word.extensions.saveBitmapAsJpg
import com.welveno.android.word.extensions.scanFile
import com.welveno.android.word.ui.mine.LoginActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UserInfoViewModel : ViewModel(), KoinComponent {
    private val userInfoRepository: UserInfoRepository by inject()

    private val userDataStore: UserDataStore by inject()

    /**
     * 是不是游客
     */
    fun isGuest() = userDataStore.isGuest() ?: true

    /**
     * 检测是否登录，如果没登录跳转登录页面
     * @return Boolean
     */
    fun checkLogin(
        context: Context
    ): Boolean {
        // isGuest treats a null from the data store as a guest, so an unknown login state also
        // opens the login screen and returns false.
        return if (isGuest()) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            false
        } else {
            true
        }
    }

    /**
     * 处理新用户
     */
    suspend fun giveNew(): Result<Any> = withContext(Dispatchers.IO) {
        // withContext hands back the repository's Result unchanged; it only moves the call off the
        // caller's dispatcher.
        userInfoRepository.giveNew()
    }

    /**
     * 获取资产信息
     */
    suspend fun getAssetInfo(): Result<AssetInfoResponse> = withContext(Dispatchers.IO) {
        userInfoRepository.getAssetInfo()
    }

    /**
     * 反馈
     */
    suspend fun feedback(
        intro: String,
        mobile: String? = null
    ): Result<Any> = withContext(Dispatchers.IO) {
        userInfoRepository.feedback(intro, mobile)
    }

    /**
     * 保存图片
     */
    fun save(context: Context): Boolean {
        try {
            val bitmap =
                BitmapFactory.decodeResource(context.resources, R.drawable.iv_qw_qr)
            // The name carries the current time in milliseconds, so repeated saves create separate
            // files instead of overwriting one.
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "qrcode_${System.currentTimeMillis()}.jpg"
            )
            // A null decode result throws here, so the catch below turns it into false; a write
            // that fails gives false too.
            if (!bitmap!!.saveBitmapAsJpg(file)) return false
            // The scan is requested only after the write has returned true.
            context.scanFile(file.path)
        } catch (e: Exception) {
            return false
        }
        // True only when the decode, the write and the scan request all finished without an
        // exception.
        return true
    }
}
