/*
 * Home tab screen that sends three tiles to file creation, PDF import and the word camera. Create
 * and import run only from a reward ad's onReward callback, and the camera only after checkLogin
 * passes; each then checks storage or camera permission. When permission is missing, the tile's
 * code goes into clickIndex before the request, and requirePermission later re-checks, resumes
 * that action and resets the code. The camera also depends on vipCount, which is kept current from
 * the user store while the view is resumed.
 */
package com.welveno.android.word.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.databinding.FragmentTabHomeBinding
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.hideCreateFile
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.ui.BaseFragment
import com.welveno.android.word.ui.camera.CameraActivity
import com.welveno.android.word.ui.file.ImportPdfActivity
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.checkCameraPermission
import com.welveno.android.word.utils.checkPermission
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class TabHomeFragment : BaseFragment<FragmentTabHomeBinding>() {

    private val mViewModel: UserInfoViewModel by inject()
    private val userStore: UserDataStore by inject()

    // 1: create file, 2: import file, 3: word camera; -1 when no permission request is pending
    private var clickIndex = -1

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun getContentViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabHomeBinding =
        FragmentTabHomeBinding.inflate(inflater)

    override fun setListener() {
        super.setListener()
        binding.clCreateFile.onThrottleClick {
            // The permission check and navigation sit inside onReward, so they run only if that
            // callback fires.
            AdLoaders.startRewardAd(requireActivity(), onReward = {
                if (!checkPermission(requireContext())){
                    clickIndex = 1
                    requestExternalPermission()
                }else{
                    showImportFileDialog()
                }
            })
        }

        binding.clImportFile.onThrottleClick {
            AdLoaders.startRewardAd(requireActivity(), onReward = {
                if (!checkPermission(requireContext())){
                    clickIndex = 2
                    requestExternalPermission()
                }else{
                    startActivity(Intent(activity, ImportPdfActivity::class.java))
                }
            })
        }

        binding.clWord.onThrottleClick {
            // When checkLogin returns false, the tap ends here with no permission request.
            if (mViewModel.checkLogin(requireContext())) {

                if (!checkCameraPermission(requireContext())){
                    clickIndex = 3
                    requestCameraStoragePermission()
                }else{
                    onWordCameraClick()
                }
            }
        }

        if (hideCreateFile())binding.clCreateFile.gone()
    }

    /**
     * Holds the last value from userStore.vipCount(). It starts at 0, so the camera is refused
     * until the flow emits a positive count.
     */
    private var vipCount = 0

    fun onWordCameraClick(){
        // A count of 0, including a null emission mapped to 0, opens the shortage dialog instead,
        // and its callback opens VipActivity.
        if (vipCount > 0){
            startActivity(Intent(activity, CameraActivity::class.java))
        }else{
            DialogUtils.showVipCountLackDialog(requireContext()){
                startActivity(Intent(activity, VipActivity::class.java))
            }
        }
    }

    override fun observerData() {
        super.observerData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is RESUMED and restarts on each resume.
            // collectLatest keeps just the newest count.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {

                launch {
                    userStore.vipCount().collectLatest {
                        vipCount = it ?: 0
                    }
                }
            }
        }
    }

    override fun lazyLoad() {
        // The feed ad is placed into the flAd container.
        AdLoaders.startFeedAd(requireActivity(), binding.flAd)
    }

    fun showImportFileDialog(){
        DialogUtils.showImportFileDialog(requireContext()){
            startActivity(Intent(activity, ImportPdfActivity::class.java))
        }
    }

    override fun requirePermission() {
        super.requirePermission()
        // Each branch re-checks permission, so a denied request drops the pending action. For
        // example, clickIndex 2 with storage granted opens ImportPdfActivity.
        when (clickIndex) {
            1 -> if (checkPermission(requireContext())){
                showImportFileDialog()
            }
            2 -> if (checkPermission(requireContext())){
                startActivity(Intent(activity, ImportPdfActivity::class.java))
            }
            3 -> if (checkCameraPermission(requireContext())){
                onWordCameraClick()
            }
        }
        // The reset stops a later permission callback that no tile started from replaying the old
        // action.
        clickIndex = -1
    }
}
