/*
 * Shows a home screen with a feed ad, two camera buttons and the six most recently modified files
 * from the camera document folder, taken from TransferFileViewModel's filesFlow while the fragment
 * is resumed. Tapping a file opens a Word or PDF viewer by its type flag, and its more icon offers
 * rename or delete, each followed by a refresh. Camera buttons need login, then camera permission.
 * When permission is missing, clickIndex records the button so requirePermission can resume it,
 * and launching also depends on vipCount, which is kept current from UserDataStore.
 */
package com.welveno.android.word.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.filemanager.helper.renameTo
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.R
import com.welveno.android.word.databinding.FragmentWhxmjyHomeBinding
import com.welveno.android.word.databinding.LayoutEmptyWhxmjyHomeBinding
import com.welveno.android.word.event.CameraModeEvent
import com.welveno.android.word.event.MainTabSwitchEvent
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseFragment
import com.welveno.android.word.ui.adapter.TabFileNoAdAdapter
import com.welveno.android.word.ui.camera.CameraActivity
import com.welveno.android.word.ui.camera.CaptureFragment
import com.welveno.android.word.ui.file.PdfViewerActivity
import com.welveno.android.word.ui.file.WordDetailActivity
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.MMKVUtil
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.utils.checkCameraPermission
import com.welveno.android.word.utils.checkPermission
import com.welveno.android.word.viewmodel.TransferFileViewModel
import com.welveno.android.word.viewmodel.UserInfoViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class WhxmjyHomeFragment : BaseFragment<FragmentWhxmjyHomeBinding>() {

    private val mViewModel by inject<UserInfoViewModel>()
    private val userStore by inject<UserDataStore>()
    val fileViewModel: TransferFileViewModel by viewModel()
    private lateinit var mAdapter: TabFileNoAdAdapter
    private var showPermissionDialog = false
    /**
     * Remaining VIP uses as last read from UserDataStore; a null value is stored as 0, which
     * blocks every camera launch until a positive value arrives.
     */
    private var vipCount = 0
    /**
     * -1 means no button-started permission request is pending; requirePermission always resets it
     * to -1 after reading it.
     */
    private var clickIndex = -1
    override fun getContentViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWhxmjyHomeBinding =
        FragmentWhxmjyHomeBinding.inflate(inflater)

    override fun lazyLoad() {

        AdLoaders.startFeedAd(requireActivity(), binding.flAd)

        lifecycleScope.launch {
            // Collection is cancelled whenever the fragment drops below RESUMED and restarts on
            // the next resume; mAdapter must already be assigned in setListener before the first
            // list arrives, since it is lateinit.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    fileViewModel.filesFlow.collectLatest { fileList ->
                        var list = fileList.sortedByDescending { it.lastModifiedInSeconds }
                        if (list.isNotEmpty() && list.size > 6) {
                            list = list.subList(0, 6)
                        }
                        mAdapter.setList(list)
                        if (list.isEmpty()) {
                            // The empty view is a retry target: with storage permission it just
                            // refreshes the list, otherwise it asks for storage access.
                            mAdapter.setEmptyView(LayoutEmptyWhxmjyHomeBinding.inflate(LayoutInflater.from(context)).apply {
                                root.onThrottleClick {
                                        // takeIf yields null when the check fails, so the elvis
                                        // branch runs exactly on a failed permission check.
                                        requireContext().takeIf { it.checkPermission() }?.apply {
                                            fileViewModel.refresh()
                                        } ?: run {
                                            requestExternalPermission()
                                        }
                                }
                            }.root)

                        }
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun setListener() {
        super.setListener()

        binding.btnSingle.onThrottleClick {
                // When checkLogin returns false nothing else happens here.
                if (mViewModel.checkLogin(requireContext())) {
                    requireContext().takeIf { it.checkCameraPermission() }?.apply {
                        // Default count 0, so this needs vipCount of at least 1.
                        onWordCameraClick()
                    } ?: run {
                        clickIndex = 3
                        requestCameraStoragePermission()
                    }
                }
            }

        binding.btnDouble.onThrottleClick {
                if (mViewModel.checkLogin(requireContext())) {
                    requireContext().takeIf { it.checkCameraPermission() }?.apply {
                        // Count 1 selects multi-shot mode and needs vipCount of at least 2.
                        onWordCameraClick(1)
                    } ?: run {
                        // Index 4 retries in multi-shot mode.
                        clickIndex = 4
                        requestCameraStoragePermission()
                    }
                }
            }

        binding.btnMore.onThrottleClick {
                EventBus.getDefault().post(MainTabSwitchEvent(1))
            }

        binding.rcvView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // The adapter is created and stored in mAdapter here; the click registrations below
            // and the list collector both depend on this assignment.
            adapter = TabFileNoAdAdapter().also { mAdapter = it }
        }
        mAdapter.addChildClickViewIds(
                R.id.iv_more
            )
        // Sets the folder the view model lists, before any refresh from the empty view or file
        // actions.
        fileViewModel.initPath(getCameraDocPath(requireContext()))

        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Only the second element of formatFileName is used; files whose flag is neither Word
            // nor PDF do nothing on tap.
            var type = ToolUtils.formatFileName(item.displayName).second
            if (type == ToolUtils.WORD_FLAG) {
                val intent = Intent(activity, WordDetailActivity::class.java)
                intent.putExtra(WordDetailActivity.TARGET_PATH, item.path)
                startActivity(intent)
            } else if (type == ToolUtils.PDF_FLAG) {
                val intent = Intent(activity, PdfViewerActivity::class.java)
                intent.putExtra(PdfViewerActivity.TARGET_PATH, item.path)
                startActivity(intent)
            }
        }

        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_more -> {
                    val item = mAdapter.getItem(position)
                    DialogUtils.showFileMoreDialog(
                        requireContext(),
                        item,
                        {
                            showFileRenameDialog(item)
                        },
                        {
                            showFileDeleteDialog(item)
                        }
                    )
                }
            }
        }

    }

    private fun showFileRenameDialog(fileItem: FileItem) {

        DialogUtils.showFileRenameDialog(
            requireActivity(),
            fileItem.displayName
        ) { newFileName, dismiss ->
            if (fileItem.displayName == newFileName || newFileName.isEmpty()) {
                dismiss.invoke()
                return@showFileRenameDialog
            }

            val oldName = fileItem.displayName

            if (
                File(fileItem.path).renameTo(requireContext(), newFileName) {
                    fileViewModel.refresh()
                }
            ) {
                val type = ToolUtils.formatFileName(oldName).second
                if (type == ToolUtils.WORD_FLAG) {
                    // For Word files the MMKV value keyed by the file name moves to the new name,
                    // e.g. renaming a.docx to b.docx copies a.docx's value to b.docx and deletes
                    // a.docx; the type is judged from the old name.
                    MMKVUtil.save(newFileName, MMKVUtil.get(oldName, ""))
                    MMKVUtil.delete(oldName)
                }
                toast("操作成功")
                dismiss.invoke()
            } else {
                // On failure the dialog stays open, so the user can try another name.
                toast("操作失败")
            }
        }

    }

    private fun showFileDeleteDialog(fileItem: FileItem) {
        DialogUtils.showRemindDialog(requireContext(), "提示", "确定删除该文件吗？", onConfirm = {
            fileViewModel.deleteSelectedItem(requireContext(), listOf(fileItem), { result ->
                if (result) {
                    toast("删除成功")
                } else {
                    toast("删除失败")
                }

            }) {
                fileViewModel.refresh()
            }
        })

    }


    fun onWordCameraClick(count: Int = 0) {
        // The button's count must be below vipCount: with vipCount 1, single-shot opens the camera
        // but multi-shot shows the lack-of-uses dialog; with 0 both show it.
        if (vipCount > count) {
            val intent = Intent(activity, CameraActivity::class.java)
            startActivity(intent)
            // count 为 1 时切换到多张拍摄模式
            if (count == 1) {
                // The mode switch goes out as a plain EventBus post 100 ms after startActivity, so
                // it reaches only subscribers registered by then.
                binding.root.postDelayed({
                    EventBus.getDefault().post(CameraModeEvent(CaptureFragment.CAMERA_MODE_MULTIPLE))
                }, 100)
            }
        } else {
            //无vip次数
            DialogUtils.showVipCountLackDialog(requireContext()) {
                val intent = Intent(activity, VipActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun observerData() {
        super.observerData()
        // Unlike lazyLoad, this uses the view's lifecycle, so collection stops with the view and
        // resumes on each RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    userStore.vipCount().collectLatest { newData ->
                        vipCount = newData ?: 0
                    }
                }
            }
        }
    }

    override fun requirePermission() {
        super.requirePermission()
        // Branches 1 and 2 do nothing.
        when (clickIndex) {
            1 -> {

            }

            2 -> {

            }

            // 3 reopens single-shot mode, 4 multi-shot mode, as the button the request started from.
            3, 4 -> {
                // 此时更新权限后会跳转相机界面
                requireContext().takeIf { it.checkCameraPermission() }?.apply {
                    onWordCameraClick(if (clickIndex == 4) 1 else 0)
                }
            }

            else -> {
                // Reached for -1 and any other value: with storage permission the list reloads,
                // without it the list is cleared.
                requireContext().takeIf { it.checkPermission() }?.apply {
                    fileViewModel.refresh()
                } ?: run {
                    mAdapter.setList(emptyList())
                }
                showPermissionDialog = false
            }
        }
        // Cleared so that a later permission result is not taken as a retry of an earlier camera
        // tap.
        clickIndex = -1
    }



}
