/*
 * Provides a generic base for view-binding fragments. It inflates the binding in onCreateView,
 * runs initView, setListener and observerData once the view exists, and defers lazyLoad to the
 * first onResume. Ad messages arrive through EventBus when regEvent returns true; each one removes
 * ads, loads them at once, or sets a flag that the next onResume consumes. The permission helpers
 * go through extension functions. On Android 11 and above they can open a settings screen whose
 * result returns through manageExternalStorageResultLauncher, which calls requirePermission when
 * all-files access is granted.
 */
package com.welveno.android.word.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.welveno.android.word.event.AdFeedEvent
import com.welveno.android.word.extensions.requestCameraStorageManager
import com.welveno.android.word.extensions.requestExternalStorageManager
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.utils.DialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment 显示时加载（懒加载）
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Set in onCreateView from getContentViewBinding; read it through binding below.
     */
    @JvmField
    var _binding: T? = null

    /**
     * Throws NullPointerException if read while _binding is still null, for example from a hook
     * that runs before onCreateView.
     */
    val binding: T get() = _binding!!

    /**
     * True once lazyLoad has run for the current view; onDestroyView resets it so a recreated view
     * loads again.
     */
    @JvmField
    var isLoaded: Boolean = false

    /**
     * Pending ad load requested by an AdFeedEvent that could not load at once; the next onResume
     * that skips lazyLoad runs it and clears the flag.
     */
    @JvmField
    var isOnChangeLoadAd: Boolean = false

    /**
     * 文件权限或相机权限
     */
    @JvmField
    val manageExternalStorageResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // 判断是否允许文件权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                // The activity result code is not consulted; access is judged only by rechecking
                // isExternalStorageManager on Android 11 and above.
                requirePermission()
            } else {
                // Any other outcome, including devices below Android 11, shows a toast instead of
                // calling requirePermission.
                toast("需要开启管理所有文件权限，才能更好的使用文件管理")
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The subclass inflates its own binding type T, and its root becomes the fragment's view.
        _binding = getContentViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hooks run in this fixed order, so listeners and observers can rely on what initView has
        // set up.
        this.initView()
        this.setListener()
        this.observerData()
        //是否注册事件 AdFeedEvent
        if (this.regEvent() && !EventBus.getDefault().isRegistered(this@BaseFragment)) {
            // The isRegistered guard stops a second registration when the view is recreated while
            // this fragment instance is still registered.
            EventBus.getDefault().register(this@BaseFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        /**
         * 懒加载
         */
        if (!this.isLoaded && !this.isHidden){
            // For example, the first resume of a visible fragment runs lazyLoad and sets isLoaded;
            // later resumes only check the pending ad flag. A hidden fragment that has not loaded
            // also falls to the else branch.
            this.lazyLoad()
            this.isLoaded = true
        }else {
            if (this.isOnChangeLoadAd){
                this.onChangeLoadAd()
                this.isOnChangeLoadAd = false //重置参数
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both flags reset, so the next view for this instance triggers lazyLoad again and any
        // pending ad load is dropped.
        this.isLoaded = false
        this.isOnChangeLoadAd = false
    }

    override fun onDestroy() {
        if (this.regEvent()) {
            // Unregistration happens in onDestroy, not onDestroyView, matching the instance-wide
            // registration in onViewCreated.
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * 处理复购用户相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun AdFeedEvent(event: AdFeedEvent) {
        // VIP status is checked first, so it wins over the immediate-load setting.
        if (event.isVip) { //复购用户移除广告
            this.onChangeRemoveAd()
        } else if (this.isAtOnceChangeLoadAd()) { //立即加载
            this.onChangeLoadAd()
        } else { //在页面显示时再加载
            // Deferred until onResume, which calls onChangeLoadAd once and clears this flag.
            this.isOnChangeLoadAd = true
        }
    }

    /**
     * 懒加载，回到前台时加载
     */
    abstract fun lazyLoad()

    abstract fun getContentViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): T

    open fun initView() {}

    open fun setListener() {}

    open fun observerData() {}

    /**
     * Return true to receive AdFeedEvent; onDestroy calls this again to decide whether to
     * unregister.
     */
    open fun regEvent() = false

    /**
     * 复购用户移除广告
     */
    open fun onChangeRemoveAd() {}

    /**
     * 非复购用户加载广告
     */
    open fun onChangeLoadAd() {}

    /**
     * 立即加载广告
     */
    open fun isAtOnceChangeLoadAd(): Boolean = false

    /**
     * 用户授权文件权限
     */
    open fun requirePermission() {

    }

    /**
     * 请求文件权限
     */
    fun requestExternalPermission() {
        // The callback passed to the extension checks all-files access on Android 11 and above and
        // calls requirePermission directly on older versions.
        this.requestExternalStorageManager({
            //判断是否允许文件权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    this.requirePermission()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Confirming opens this app's all-files-access settings page; the outcome
                        // comes back through manageExternalStorageResultLauncher, not here.
                        DialogUtils.showRemindDialog(
                            requireContext(),
                            "权限申请",
                            "为了更好的使用文件管理，需要您授权管理所有文件的权限，是否要进行授权？",
                            onConfirm = {
                                val intent = Intent()
                                intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                                manageExternalStorageResultLauncher.launch(intent)
                            }
                        )
                    }
                }
            } else {
                this.requirePermission()
            }
        })
    }

    /**
     * 请求相机权限
     */
    fun requestCameraStoragePermission() {
        this.requestCameraStorageManager({
            //判断是否允许文件权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    this.requirePermission()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        DialogUtils.showRemindDialog(
                            requireContext(),
                            "权限申请",
                            "为了更好的使用文件管理，需要您授权管理所有文件的权限，是否要进行授权？",
                            onConfirm = {
                                val intent = Intent()
                                intent.action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                                manageExternalStorageResultLauncher.launch(intent)
                            }
                        )
                    }
                    // Unlike requestExternalPermission, this runs even while all-files access is
                    // missing, right after the dialog is shown. A grant from settings then calls
                    // requirePermission again through the launcher.
                    this.requirePermission()
                }
            } else {
                this.requirePermission()
            }
        })
    }
}
