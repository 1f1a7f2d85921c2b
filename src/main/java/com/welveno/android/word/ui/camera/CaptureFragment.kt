/*
 * Runs a camera capture screen that passes top menu, bottom menu and focus preview callbacks on to
 * a CameraManager and a CameraViewModel, in single or multiple shot mode. initView clears the
 * photo cache, registers the fragment as the camera callback, restores the grid switch and opens
 * the camera. A capture request is checked against vipCount and a 30-photo cap before the view
 * model starts it. onOriginPhoto then saves the photo, appends it to cameraCacheList, and either
 * shows previews (multiple mode) or opens ImageProcessActivity (single mode). cameraMode and
 * cameraCacheList are shared state that clicks, camera callbacks and main-thread EventBus events
 * all change. Leaving the screen or redoing in multiple mode deletes the cache behind a loading
 * dialog.
 */
package com.welveno.android.word.ui.camera

import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welveno.android.repository.datastore.AppDataStore
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.R
import com.welveno.android.word.databinding.FragmentCaptureBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.event.CameraCacheEvent
import com.welveno.android.word.event.CameraModeEvent
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseFragment
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.viewmodel.CameraViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import java.io.File

class CaptureFragment : BaseFragment<FragmentCaptureBinding>(),
    TopMenuView.TopMenuInterface,
    BottomMenuView.BottomMenuInterface,
    FocusPreView.FocusMenuInterface,
    CameraInterface {

    /**
     * Toggle state for the settings panel; onBrightnessChanged also resets it to false when it
     * hides the panel.
     */
    private var alreadyShowSetting = false
    private val cameraManager : CameraManager by inject()
    private val userStore : UserDataStore by inject()
    val appStore: AppDataStore by inject()
    private var loadingDialog: LoadingImportDialog? = null
    /**
     * Latest value from userStore, with null stored as 0. Multiple mode needs at least 2, and
     * every capture is checked against it.
     */
    private var vipCount = 0

    companion object{
        const val CAMERA_MODE_SINGLE = "single"
        const val CAMERA_MODE_MULTIPLE = "multiple"
    }

    val cameraViewModel : CameraViewModel by inject()

    private var cameraMode: String = CAMERA_MODE_SINGLE
    /**
     * Photos taken or loaded in this session; onStartCapture keeps it below vipCount and at most
     * 30 entries.
     */
    private var cameraCacheList = arrayListOf<File>()

    override fun lazyLoad() = Unit

    override fun getContentViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCaptureBinding {
        return FragmentCaptureBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        ImmersionBar.with(this)
            .titleBarMarginTop(R.id.translate_top)
            .statusBarDarkFont(false).init()

        // Clears leftover photo files so that disk matches the empty cameraCacheList at the start.
        cameraViewModel.deletePhotoCache(requireContext())
        cameraManager.setCallback(this)
        // A null stored value is treated as grid off.
        val isChecked = appStore.isCameraGridSwitch() ?: false
        binding.swCdGrid.isChecked = isChecked
        binding.gridView.visibility = if (!isChecked) View.GONE else View.VISIBLE

        // Opened after setCallback so capture results reach this fragment from the first shot.
        openCamera()
    }

    override fun observerData() {
        super.observerData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view leaves RESUMED and restart on resume, so
            // vipCount is only refreshed while resumed.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    cameraViewModel.focusMenuVisibleFlow.collectLatest {
                       // Only false hides the focus menu; true emissions are ignored here.
                       if (!it) { binding.preview.hideFocusMenu()}
                    }
                }
                launch {
                    userStore.vipCount().collectLatest {
                        vipCount = it ?: 0
                    }
                }
            }
        }
    }

    override fun setListener() {
        binding.topMenu.setTopMenuInterface(this)
        binding.bottomMenu.setBottomMenuInterface(this)
        binding.preview.setFocusMenuInterface(this)
        binding.flSwGrid.onThrottleClick {
            // The switch is flipped by hand from the container click, and the grid visibility and
            // stored setting follow the new value.
            val isChecked = !binding.swCdGrid.isChecked
            binding.swCdGrid.isChecked = isChecked
            binding.gridView.visibility = if(isChecked) View.VISIBLE else View.GONE
            lifecycleScope.launch {
                appStore.saveCameraGridSwitch(isChecked)
            }
        }

        binding.tvModeSingle.onThrottleClick {
            cameraMode = CAMERA_MODE_SINGLE
            showModeView()
        }

        binding.tvModeMultiple.onThrottleClick {
            // With vipCount 1, the dialog is shown and the mode stays single; 2 or more switches
            // to multiple.
            if(vipCount < 2){
                DialogUtils.showVipCountLackDialog(requireContext()){
                    startActivity(Intent(activity,VipActivity::class.java))
                }
            }else{
                cameraMode = CAMERA_MODE_MULTIPLE
                showModeView()
            }
        }
    }

    /**
     * Gives the selected mode chip a white fill and col_25 text, and the other a transparent fill
     * and col_f5f5f8 text.
     */
    fun showModeView(){
        if(cameraMode == CAMERA_MODE_SINGLE){
            binding.tvModeSingle.setTextColor(ContextCompat.getColor(requireContext(),R.color.col_25))
            binding.tvModeSingle.setShapeSolidColor(R.color.white)
            binding.tvModeMultiple.setTextColor(ContextCompat.getColor(requireContext(),R.color.col_f5f5f8))
            binding.tvModeMultiple.setShapeSolidColor(R.color.transparent)
        } else {
            binding.tvModeMultiple.setTextColor(ContextCompat.getColor(requireContext(),R.color.col_25))
            binding.tvModeMultiple.setShapeSolidColor(R.color.white)
            binding.tvModeSingle.setTextColor(ContextCompat.getColor(requireContext(),R.color.col_f5f5f8))
            binding.tvModeSingle.setShapeSolidColor(R.color.transparent)

        }
    }

    /**
     * Needs the binding's preview provider, so it can only run after the view is created.
     */
    fun openCamera(){
        cameraManager.openCamera(requireActivity(), binding.preview.getProvider())
    }

    /**
     * The camera is released and the dialog dropped in onDestroy, not onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraManager.releaseCamera()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onPhotoFailure(exception: String) {

    }

    override fun onOriginPhoto(bitmap: Bitmap, file: File) {

       // The callback gives a path string, wrapped as a File. Work is posted to the Main
       // dispatcher before the list and views are touched.
       cameraViewModel.saveOriginPhoto(bitmap,file) {
           viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
               cameraCacheList.add(File(it))
               // In single mode the new file is not put in the intent; ImageProcessActivity is
               // started with no extras.
               if (cameraMode == CAMERA_MODE_MULTIPLE) {
                   binding.bottomMenu.showPreviewContent(cameraCacheList)
               } else {
                   startActivity(Intent(activity, ImageProcessActivity::class.java))
               }
           }
       }

    }

    override fun onSwitchFlashlight() {
        binding.topMenu.updateFlashMode(cameraManager.getNextFlashMode(requireActivity()))
    }

    override fun onShowSettingView() {
        if(alreadyShowSetting){
            alreadyShowSetting = false
            binding.rlSetting.gone()
        }else{
            alreadyShowSetting = true
            binding.rlSetting.visible()
        }
    }

    override fun onStartCapture() {

        // Each cached photo uses up one count. With vipCount 3 and 3 photos cached, the next
        // capture shows the dialog; with vipCount 0, even the first capture is blocked.
        if (vipCount <= cameraCacheList.size){
            DialogUtils.showVipCountLackDialog(requireContext()){
                startActivity(Intent(activity,VipActivity::class.java))
            }
            return
        }

        // Checked after the vip check, so this toast appears only when vipCount is above the
        // cached count, for example 40 with 30 cached.
        if (cameraCacheList.size >= 30){
            toast("最多支持30张图片转换")
            return
        }

        // The mode chips are hidden after a capture starts, so the mode cannot be switched
        // mid-session; onRedo shows them again.
        binding.llCameraMode.gone()
        cameraViewModel.startCamera()

    }

    /**
     * Besides brightness, this shows the focus menu and closes the settings panel, keeping
     * alreadyShowSetting in step with it.
     */
    override fun onBrightnessChanged(progress: Int) {
        cameraManager.setBrightness(progress)
        cameraViewModel.showFocusMenu()
        alreadyShowSetting = false
        binding.rlSetting.gone()
    }

    override fun onSwitchCamera() {
        cameraManager.toggleCamera(requireActivity())
    }

    override fun onLaunchAlbum() {
        startActivity(Intent(activity, AlbumActivity::class.java))
    }

    override fun onComplete() {
        startActivity(Intent(activity, ImageProcessActivity::class.java))
    }

    override fun onRedo() {

       // Only after confirmation is the cache deleted; the list, bottom menu and mode chips are
       // then reset to single-mode state on the main thread.
       DialogUtils.showRemindDialog(requireContext(),content = "退出连拍模式会放弃已拍摄的照片，是否继续？",
           onConfirm = {
               deletePhotoCache {
                   viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                       cameraCacheList.clear()
                       binding.bottomMenu.resetView()
                       binding.llCameraMode.visible()
                       cameraMode = CAMERA_MODE_SINGLE
                       showModeView()
                   }

               }
           }
       )
    }

    /**
     * Creates one dialog lazily and reuses it. It is dismissed after the callback runs in
     * onEndAction; the Boolean result is ignored by the callers here.
     */
    fun deletePhotoCache(callback : (Boolean) -> Unit){
        if (loadingDialog == null){
            loadingDialog = LoadingImportDialog(requireContext())
        }
        loadingDialog?.show()
        cameraViewModel.deletePhotoCache(requireContext(), onEndAction = {
            callback.invoke(it)
            loadingDialog?.dismiss()
        })
    }

    override fun onFinishActivity() {
        // The confirmation is only asked in multiple mode with photos; otherwise the activity
        // finishes without deleting the cache here.
        if (cameraMode == CAMERA_MODE_MULTIPLE && cameraCacheList.isNotEmpty()){
            DialogUtils.showRemindDialog(
                requireContext(),
                content = "退出界面会放弃已拍摄的照片，是否继续？",
                onConfirm = {
                    deletePhotoCache {
                        requireActivity().finish()
                    }
                }
            )
        } else {
            requireActivity().finish()
        }
    }


    @Subscribe(threadMode =  ThreadMode.MAIN )
    fun onCameraCacheEvent(event: CameraCacheEvent){
        // If both flags are set, deleteCache wins and addMore is ignored.
        if (event.deleteCache){
            cameraCacheList.clear()
            binding.bottomMenu.resetView()
        }else if (event.addMore){
            if (cameraMode != CAMERA_MODE_MULTIPLE) {
                cameraMode = CAMERA_MODE_MULTIPLE
                showModeView()
            }
            // The list is replaced, not appended to, with the files the view model reads back.
            cameraViewModel.getImageFiles(requireContext()){
                lifecycleScope.launch(Dispatchers.Main) {
                    cameraCacheList.clear()
                    cameraCacheList.addAll(it)
                    binding.bottomMenu.showPreviewContent(cameraCacheList)
                }
            }
        }
    }

    @Subscribe(threadMode =  ThreadMode.MAIN )
    fun toCameraModeEvent(event: CameraModeEvent){
        // The mode string is taken as is; showModeView styles any value other than single as
        // multiple.
        cameraMode = event.mode
        showModeView()
    }

    override fun regEvent(): Boolean {
        return true
    }

    override fun onPermissionRequest(requestCode: Int) {
        // Code 0 asks for external storage permission; any other code asks for camera and storage
        // permission.
        if (requestCode == 0){
            requestExternalPermission()
        }else{
            requestCameraStoragePermission()
        }
    }
}
