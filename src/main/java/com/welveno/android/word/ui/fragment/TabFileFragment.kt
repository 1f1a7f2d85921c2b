/*
 * Lists the files in the camera document folder as a tab, newest first, and opens Word items in
 * WordDetailActivity and PDF items in PdfViewerActivity. initView points the view model at the
 * folder, and lazyLoad collects its filesFlow while the fragment is started, feeding the adapter.
 * Each resume checks storage permission after 200 ms and either requests it or refreshes.
 * requirePermission refreshes or clears the list depending on the permission. Two flags tie a
 * request to what follows it: clickImport reopens the import screen once permission is granted,
 * and showPermissionDialog stops repeated requests.
 */
package com.welveno.android.word.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.filemanager.helper.renameTo
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.word.R
import com.welveno.android.word.databinding.FragmentTabFileBinding
import com.welveno.android.word.entity.BaseQuickEntity
import com.welveno.android.word.entity.BaseQuickItemType
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.ui.BaseFragment
import com.welveno.android.word.ui.adapter.TabFileAdapter
import com.welveno.android.word.ui.file.FileEditActivity
import com.welveno.android.word.ui.file.ImportPdfActivity
import com.welveno.android.word.ui.file.LocalFileActivity
import com.welveno.android.word.ui.file.PdfViewerActivity
import com.welveno.android.word.ui.file.WordDetailActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.utils.MMKVUtil
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.utils.checkPermission
import com.welveno.android.word.viewmodel.TransferFileViewModel
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class TabFileFragment : BaseFragment<FragmentTabFileBinding>() {

    private val viewModel: TransferFileViewModel by viewModel()
    /**
     * Assigned in initView. setListener, lazyLoad and requirePermission all use it, so none of
     * them may run before initView.
     */
    private lateinit var mAdapter: TabFileAdapter
    /**
     * Set when observerData starts a permission request, so later resumes skip the check;
     * requirePermission clears it.
     */
    private var showPermissionDialog = false
    /**
     * Marks that the import button started the permission request, so requirePermission opens
     * ImportPdfActivity once after permission is granted.
     */
    private var clickImport = false

    override fun initView() {
        mAdapter = TabFileAdapter(requireActivity()).apply {
            init(binding.recyclerView)
            // Taps on the more icon go to the item child click listener instead of the item click
            // listener.
            addChildClickViewIds(R.id.iv_more)
        }
        viewModel.initPath(getCameraDocPath(requireContext()))
    }

    override fun setListener() {
        super.setListener()
        binding.apply {
            ivEdit.onThrottleClick {
                // Editing is offered only when the adapter holds files; otherwise a toast is
                // shown.
                if (mAdapter.realData.isNotEmpty()) {
                    startActivity(Intent(activity, FileEditActivity::class.java))
                } else {
                    toast("暂无可编辑文件")
                }
            }
            ivImport.onThrottleClick {
                // Import runs only inside the onReward callback of the rewarded ad.
                AdLoaders.startRewardAd(requireActivity(),
                    onReward = {
                        if (!checkPermission(requireContext())) {
                            clickImport = true
                            requestExternalPermission()
                        } else {
                            val intent = Intent(activity, ImportPdfActivity::class.java)
                            startActivity(intent)
                        }
                    }
                )
            }
            // Only these variants wire the empty-state and top buttons. The empty button reuses
            // the import click, so it goes through the same ad and permission path.
            if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                mAdapter.setEmptyBtnClick {
                    ivImport.performClick()
                }
                // The safe call skips wiring when this layout has no such view.
                root.findViewById<View>(R.id.btn_tab_file_top)?.onThrottleClick {
                    startActivity(Intent(activity, LocalFileActivity::class.java))
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.getItem(position) as BaseQuickEntity
            // Other item types do nothing on click.
            if (entity.itemType == BaseQuickItemType.ITEM_DATA.typeId) {
                val data = entity.data as FileItem
                // The second element of the pair is compared with the type flags; names that match
                // neither flag open nothing.
                val name = ToolUtils.formatFileName(data.displayName)
                if (name.second == ToolUtils.WORD_FLAG) {
                    val intent = Intent(activity, WordDetailActivity::class.java)
                    intent.putExtra(WordDetailActivity.TARGET_PATH, data.path)
                    startActivity(intent)
                } else if (name.second == ToolUtils.PDF_FLAG) {
                    val intent = Intent(activity, PdfViewerActivity::class.java)
                    intent.putExtra(PdfViewerActivity.TARGET_PATH, data.path)
                    startActivity(intent)
                }
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_more) {
                val entity = adapter.getItem(position) as BaseQuickEntity
                if (entity.itemType == BaseQuickItemType.ITEM_DATA.typeId) {
                    val data = entity.data as FileItem
                    // The first callback handles rename, the second handles delete.
                    DialogUtils.showFileMoreDialog(
                        requireContext(), data,
                        {
                            showFileRenameDialog(data)
                        },
                        {
                            showFileDeleteDialog(data)
                        }
                    )
                }
            }
        }
    }

    fun showFileRenameDialog(fileItem: FileItem) {
        DialogUtils.showFileRenameDialog(
            requireActivity(),
            fileItem.displayName
        ) { newName, dismiss ->
            if (fileItem.displayName != newName && newName.isNotEmpty()) {
                val oldName = fileItem.displayName
                // Returns whether the rename succeeded; the trailing lambda refreshes the list
                // through the view model.
                val renamed = File(fileItem.path).renameTo(requireContext(), newName) {
                    viewModel.refresh()
                }
                if (renamed) {
                    val name = ToolUtils.formatFileName(oldName)
                    // For this type, a stored id is keyed by the display name, so the entry is
                    // moved to the new name; otherwise it would be orphaned under the old key.
                    if (name.second == ToolUtils.WORD_FLAG) {
                        val storedId = MMKVUtil.get(oldName, "")
                        MMKVUtil.save(newName, storedId)
                        MMKVUtil.delete(oldName)
                    }
                    toast("操作成功")
                    dismiss()
                } else {
                    // The dialog stays open on failure, so another name can be tried.
                    toast("操作失败")
                }
            } else {
                dismiss()
            }
        }

    }

    fun showFileDeleteDialog(fileItem: FileItem) {
        DialogUtils.showRemindDialog(requireContext(), title = "提示", content = "确定删除该文件吗？",
            onConfirm = {
                viewModel.deleteSelectedItem(requireContext(), listOf(fileItem), {
                    if (it) {
                        toast("删除成功")
                    } else {
                        toast("删除失败")
                    }
                }) {
                    viewModel.refresh()
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the title bar sits below the status bar through top_line
        // and the status bar text stays dark.
        ImmersionBar.with(this)
            .titleBarMarginTop(R.id.top_line)
            .statusBarDarkFont(true)
            .init()
    }

    override fun lazyLoad() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts when the fragment is started again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.filesFlow.collectLatest {
                        // Sorted newest first. collectLatest cancels work on an emission when a
                        // newer one arrives.
                        val list = it.sortedByDescending { file ->  file.lastModifiedInSeconds }
                        mAdapter.setData(list)
                        // For these variants the import button is hidden when the list is empty.
                        // The empty view's button still triggers it through performClick.
                        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                            if (list.isEmpty()) {
                                binding.ivImport.gone()
                            } else {
                                binding.ivImport.visible()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun observerData() {
        super.observerData()
        lifecycleScope.launch {
            // The block runs again on every resume, so the permission check repeats each time the
            // fragment comes back.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    if (!showPermissionDialog) {
                        // The check is deferred 200 ms by posting on the recycler view.
                        binding.recyclerView.postDelayed({
                            if (!checkPermission(requireContext())) {
                                // Set before requesting, so resumes during the request do not ask
                                // again.
                                showPermissionDialog = true
                                requestExternalPermission()
                            } else {
                                viewModel.refresh()
                            }
                        }, 200)
                    }
                }
            }
        }
    }

    override fun requirePermission() {
        if (checkPermission(requireContext())) {
            viewModel.refresh()
            if (clickImport) {
                startActivity(Intent(activity, ImportPdfActivity::class.java))
                clickImport = false
            }
        } else {
            // Without permission the list is emptied and, for these variants, the import button is
            // hidden.
            mAdapter.setData(listOf())
            if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                binding.ivImport.gone()
            }
        }
        // Cleared in both branches, so the next resume may check and request again.
        showPermissionDialog = false
    }

    override fun getContentViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentTabFileBinding.inflate(inflater)

}
