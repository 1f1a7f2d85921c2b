/*
 * Shows the images captured by the camera as pages in a pager and lets the user delete, crop,
 * rotate or retake them, then converts them into a document. The view model's filesFlow fills
 * imageFilePath and the pager's PreviewFragment pages in the same order, so one index,
 * currentPagerIndex, selects both a path and a page. The arrows, the page callback and the delete,
 * crop and rotate actions all share that index. Confirm runs startImageProcess, which copies the
 * images into a new folder, then uploadWordInfo, then startWordDetailActivity, which closes this
 * screen.
 */
package com.welveno.android.word.ui.file

import android.annotation.SuppressLint
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.network.Result
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityImageProcessBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.event.CameraCacheEvent
import com.welveno.android.word.event.CropImageEvent
import com.welveno.android.word.event.RotateImageEvent
import com.welveno.android.word.event.WordCovertEvent
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.extensions.getCameraImagePath
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.ViewPagerFragmentAdapter
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.MMKVUtil
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.ConvertState
import com.welveno.android.word.viewmodel.ImageProcessViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import java.io.File
import android.view.View

class ImageProcessActivity: BaseActivity() {
    val viewModel by inject<ImageProcessViewModel>()
    val userStore by inject<UserDataStore>()
    private lateinit var binding: ActivityImageProcessBinding
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Paths of the shown images, in pager order. Each filesFlow emission rebuilds this list, and
     * deletion removes from it.
     */
    private val imageFilePath  = ArrayList<String>()
    /**
     * Zero-based page being shown. The pager text displays it as one-based.
     */
    private var currentPagerIndex = 0
    private var loadingDialog: LoadingImportDialog? = null
    /**
     * Image allowance read from userStore. It is 0 until the store emits, and a null value also
     * counts as 0.
     */
    private var vipCount=0
    override fun initView() {
        super.initView()
        setTopBarBgColor(R.color.white)
        // Hands the view model the camera image path; the files it emits on filesFlow drive the
        // pager.
        viewModel.initPath(getActContext().getCameraImagePath())
        // The adapter starts with no pages. Each non-empty filesFlow emission replaces its list
        // through setFragList.
        pagerAdapter = ViewPagerFragmentAdapter(supportFragmentManager,lifecycle, listOf())
        binding.imageViewPager.adapter = pagerAdapter
        AdLoaders.startInterstitialAd(this)
    }

    @SuppressLint("SetTextI18n")
    override fun collectFlow() {
        super.collectFlow()
        // Collection runs only while the screen is at least STARTED and restarts on each start.
        // collectLatest drops a block still running when a new value arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.filesFlow.collectLatest { files ->
                        withContext(Dispatchers.Main){
                            // The list is cleared before it is refilled, so paths and fragments
                            // stay index-aligned and no path is carried over from an older
                            // emission.
                            imageFilePath.clear()
                            if(files.isNotEmpty()){
                                val fragList = ArrayList<PreviewFragment>()
                                files.forEach {
                                    imageFilePath.add(it.path)
                                    fragList.add(PreviewFragment.launch(it.path))
                                }
                                pagerAdapter.setFragList(fragList)
                                binding.llEmpty.gone()
                                binding.imageViewPager.visible()
                                binding.clPager.visible()
                                // The pager keeps its page across the new list, so the index follows it.
                                currentPagerIndex = binding.imageViewPager.currentItem.coerceAtMost(imageFilePath.size - 1)
                                // For example, with 3 files and the pager still on item 4, the
                                // index becomes 2 and the text reads "3/3".
                                binding.tvPager.text = "${currentPagerIndex + 1}/${imageFilePath.size}"
                            }else{
                                binding.llEmpty.visible()
                                binding.imageViewPager.gone()
                                binding.clPager.gone()
                                currentPagerIndex = 0
                            }
                        }
                    }
                }
                launch {
                    // Only Error and Result close the loading dialog. Prepare and Converting leave
                    // it showing.
                    viewModel.convertStateFlow.collectLatest { state ->
                        when(state){
                            is ConvertState.Prepare,is ConvertState.Converting->{

                            }
                            is ConvertState.Error->{
                                loadingDialog?.dismiss()
                            }
                            is ConvertState.Result->{
                                loadingDialog?.dismiss()
                            }
                        }
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Collection runs under RESUMED, so vipCount is read again each time the screen
            // resumes, for example after returning from VipActivity.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    userStore.vipCount().collectLatest { vipTotalCount->
                        vipCount = vipTotalCount?:0
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setListener() {
        super.setListener()
        binding.ivBack.onThrottleClick {
            doOnBackPressed()
        }
        binding.tvCamera.onThrottleClick {
            // With vipCount 3 and 3 images, taking another photo is blocked here. Confirm uses >,
            // so those 3 images can still be converted.
            if(imageFilePath.size>=vipCount){
                DialogUtils.showVipCountLackDialog(getActContext()){
                    startActivity(Intent(this@ImageProcessActivity,VipActivity::class.java))
                }
                return@onThrottleClick
            }
            // Uses >= for the same reason: at 30 images no more are added, while confirm (which
            // uses >) still converts them, so at most 30 images can be converted.
            if(imageFilePath.size>=30){
                toast("最多支持30张图片转换")
            }else{
                // Posts the event with true and closes this screen; handling of the event is left
                // to its subscribers.
                EventBus.getDefault().post(CameraCacheEvent(true))
                finish()
            }
        }
        binding.tvDelete.onThrottleClick {
            if(imageFilePath.isNotEmpty()){
                DialogUtils.showRemindDialog(getActContext(), content = "确定删除本页吗？", onConfirm = {
                    if (imageFilePath.size > currentPagerIndex){
                        deletePhotoCache(imageFilePath[currentPagerIndex]) {success->
                            imageFilePath.removeAt(currentPagerIndex)
                            pagerAdapter.deleteItem(currentPagerIndex)
                            binding.tvPager.text = "${currentPagerIndex + 1}/${imageFilePath.size}"
                            // When the last image is deleted, the empty view returns and the index
                            // resets to 0.
                            if (imageFilePath.isEmpty()){
                                binding.llEmpty.visible()
                                binding.imageViewPager.gone()
                                binding.clPager.gone()
                                currentPagerIndex = 0
                            }
                        }
                    }
                })
            }else{
                toast("暂无可删除的图片")
            }
        }
        binding.tvClipper.onThrottleClick{
            // Sends the current image's path to the event's subscribers; nothing here changes the
            // list.
            if(imageFilePath.isNotEmpty()&&imageFilePath.size>currentPagerIndex){
                EventBus.getDefault().post(CropImageEvent(imageFilePath[currentPagerIndex]))
            }
        }
        binding.tvRotate.onThrottleClick {
            if(imageFilePath.isNotEmpty()&&imageFilePath.size > currentPagerIndex){
                EventBus.getDefault().post(RotateImageEvent(imageFilePath[currentPagerIndex]))
            }
        }
        binding.tvConfirm.onThrottleClick {
            if(imageFilePath.isNotEmpty()){
                // Uses > rather than the camera button's >=, so a list exactly at the allowance
                // still converts.
                if(imageFilePath.size>vipCount){
                    DialogUtils.showVipCountLackDialog(getActContext()){
                        startActivity(Intent(this@ImageProcessActivity,VipActivity::class.java))
                    }
                    return@onThrottleClick
                }
                if(imageFilePath.size>30){
                    toast("最多支持30张图片转换")
                }else{
                    startImageProcess()
                }
            }else{
                toast("暂无可处理的图片")
            }
        }

        binding.ivArrowLeft.onThrottleClick {
            // Stops at the first page. For example, from index 1 one click reaches 0, and further
            // clicks do nothing.
            if(currentPagerIndex > 0){
                currentPagerIndex--
                binding.imageViewPager.setCurrentItem(currentPagerIndex)
                binding.tvPager.text = "${currentPagerIndex + 1}/${imageFilePath.size}"
            }
        }

        binding.ivArrowRight.onThrottleClick {
            // Stops at the last page. For example, with 3 images the index goes 0→1→2 and then
            // stays at 2.
            if(currentPagerIndex < imageFilePath.size - 1){
                currentPagerIndex++
                binding.imageViewPager.setCurrentItem(currentPagerIndex)
                binding.tvPager.text = "${currentPagerIndex + 1}/${imageFilePath.size}"
            }
        }

        // Keeps the index and the text in step when the user swipes, not only when the arrows are
        // used.
        binding.imageViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPagerIndex = position
                binding.tvPager.text = "${currentPagerIndex + 1}/${imageFilePath.size}"
            }
        })
    }

    fun startImageProcess(){
        // One dialog is created on first use and then reused by both conversion and deletion.
        if (loadingDialog == null){
            loadingDialog = LoadingImportDialog(this)
        }
        loadingDialog?.show()
        // The folder creation and image copying below run on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            // The folder name is WORD_NAME_KEY followed by a yyyyMMddHHmmssSS timestamp, so each
            // conversion gets its own folder.
            val cameraFilePath = File (getCameraDocPath(getActContext()),"${ToolUtils.WORD_NAME_KEY}${ToolUtils.getCurrentTime("yyyyMMddHHmmssSS")}")
            if (!cameraFilePath.exists()) {
                cameraFilePath.mkdirs()
            }
            // Walks every page index; the cast holds because each page is built as a
            // PreviewFragment during collection.
            imageFilePath.forEachIndexed { pageIndex, _ ->
                val previewFragment = pagerAdapter.getFragment(pageIndex) as PreviewFragment
                previewFragment.getCropBitmap()

            }
            // onEndAction runs once, after every image has been copied or has failed; the upload
            // starts then.
            viewModel.copyPhotoToCache(getActContext(),imageFilePath,cameraFilePath.path, onEndAction = {
                    //处理完成
                    uploadWordInfo(cameraFilePath)
            })
        }
    }

    fun uploadWordInfo(targetFile:File){
        lifecycleScope.launch {
            // The upload sends the current list of image paths, and the result is handled on the
            // main thread.
            val result =viewModel.uploadWordInfo(imageFilePath)
            withContext(Dispatchers.Main){
                when(result){
                    is Result.Success->{
                        loadingDialog?.dismiss()
                        // Stores the returned id under the folder name, so the id can be found
                        // later from that folder.
                        if(result.data.id.isNotEmpty()){
                            MMKVUtil.save(targetFile.name,result.data.id)
                        }
                        startWordDetailActivity(targetFile.path)
                    }
                    is Result.Error->{
                        loadingDialog?.dismiss()
                        // If the error has no message, toString yields the text "null".
                        toast(result.error.message.toString())
                    }
                    else->{
                        loadingDialog?.dismiss()
                        toast("处理失败")
                    }
                }
            }

        }
    }

    fun startWordDetailActivity(targetPath: String){
        startActivity(Intent(this, WordDetailActivity::class.java).apply {
            putExtra(WordDetailActivity.TARGET_PATH,targetPath)
        })
        // Posts WordCovertEvent after starting the detail screen, then closes this one.
        EventBus.getDefault().post(WordCovertEvent())
        finish()
    }

    /**
     * The loading dialog stays up until the view model's callback runs. The caller's callback runs
     * first, then the dialog is dismissed.
     */
    fun deletePhotoCache(targetPath: String,callback:(Boolean) -> Unit) {
        if (loadingDialog == null){
            loadingDialog = LoadingImportDialog(this)
        }
        loadingDialog?.show()
        viewModel.deletePhotoCache(this,targetPath, onEndAction = {success->
            callback(success)
            loadingDialog?.dismiss()
        })
    }

    /**
     * 重写返回按键方法
     */
    override fun doOnBackPressed() {
        // A confirm dialog appears only when images are present, and its text depends on
        // isDocument().
        if(imageFilePath.isNotEmpty()){
            DialogUtils.showRemindDialog(getActContext(), content = if(isDocument())"退出界面会放弃已拍摄的照片,是否继续?" else "您将丢弃此图，是否继续？", onConfirm = {
                deletePhotoCache(getActContext().getCameraImagePath()){
                    EventBus.getDefault().post(CameraCacheEvent(false,true))
                    super.doOnBackPressed()
                }
            })
        }else{
            // With no images, the event is posted and the screen closes without a dialog.
            EventBus.getDefault().post(CameraCacheEvent(false,true))
            super.doOnBackPressed()
        }
    }

    override fun getContentViewBinding(): View {
        // binding is assigned here, and every other use of binding in this class depends on it.
        binding = ActivityImageProcessBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still showing and drops the reference, so a later show would create
        // a new dialog.
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
