/*
 * Shows a browsable list of device storage with a breadcrumb trail above it, driven by a
 * storage-explorer view model. Tapping a folder or a breadcrumb asks the view model to change the
 * current path. The fragment collects the view model's crumb and file flows to redraw both lists.
 * While resumed it checks storage permission, asks for it once per cycle, and refreshes the view
 * model whenever the granted state differs from what the view model last recorded.
 */
package com.welveno.android.word.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welveno.android.word.R
import com.welveno.android.word.databinding.FragmentTabLocalBinding
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.ui.BaseFragment
import com.welveno.android.word.ui.adapter.StorageBreadCrumbsAdapter
import com.welveno.android.word.ui.adapter.StorageExplorerAdapter
import com.welveno.android.word.utils.checkPermission
import com.welveno.android.word.viewmodel.StorageExplorerViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class TabLocalFragment: BaseFragment<FragmentTabLocalBinding>() {

    /**
     * Koin supplies the view model and passes -1 as its construction parameter.
     */
    val viewModel: StorageExplorerViewModel by viewModel { parametersOf(-1) }
    lateinit var breadCrumbsAdapter: StorageBreadCrumbsAdapter
    lateinit var explorerAdapter: StorageExplorerAdapter
    /**
     * Set when a permission request has been started and cleared in requirePermission, so each
     * resume does not open a second request.
     */
    var showPermissionDialog = false

    override fun lazyLoad() {

    }

    override fun initView() {
        binding.breadCrumbs.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            breadCrumbsAdapter = StorageBreadCrumbsAdapter()
            adapter = breadCrumbsAdapter
            // 初始化面包屑列表
            breadCrumbsAdapter.setNewInstance(mutableListOf("内部存储设备"))
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            explorerAdapter = StorageExplorerAdapter()
            adapter = explorerAdapter
        }

        // The back view is looked up optionally, so a layout without it simply gets no handler; it
        // finishes the whole activity, not just this fragment.
        binding.root.findViewById<View?>(R.id.iv_back)?.onThrottleClick {
            requireActivity().finish()
        }
    }

    override fun setListener() {
        super.setListener()
        // 列表点击
        explorerAdapter.setOnItemClickListener { _, _, position ->
            val item = explorerAdapter.getItem(position)
            if (item.isDirectory) {
                // 点击目录，添加新的相对路径
                viewModel.addRelativePath(item.displayName)
            } else {
                // 打开文件
                item.viewFile (requireContext()) {
                    // 无法打开文件
                    toast("无法打开该文件类型")
                }
            }
        }
        // 面包屑条目点击
        breadCrumbsAdapter.setOnItemClickListener { _, _, position ->
            // 跳转到该层级
            viewModel.removeAfterPosition(position - 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // In these cases the status bar gets dark text but no top margin is added to the
        // breadcrumb bar.
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
            return
        }
        ImmersionBar.with(this)
            .titleBarMarginTop(R.id.bread_crumbs)
            .statusBarDarkFont(true)
            .init()
    }

    override fun observerData() {
        super.observerData()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 收集面包屑数据
                launch {
                    viewModel.breadCrumbsFlow.collectLatest { crumbs ->
                        breadCrumbsAdapter.setNewInstance(ArrayList<String>().apply {
                            add("内部存储设备")
                            addAll(crumbs)
                        })
                        if (crumbs.isNotEmpty()) {
                            // The scroll is delayed half a second so the new items are laid out
                            // before the bar scrolls to its last crumb.
                            binding.breadCrumbs.postDelayed({
                                try {
                                    binding.breadCrumbs.smoothScrollToPosition(breadCrumbsAdapter.itemCount - 1)
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }, 500)
                        }
                    }
                }
                // 收集文件列表数据
                launch {
                    viewModel.filesFlow.collectLatest { files ->
                        explorerAdapter.setList(files)
                        // Either the list or the empty placeholder is visible, never both.
                        if (files.isNotEmpty()){
                            binding.recyclerView.visible()
                            binding.llEmpty.gone()
                        }else{
                            binding.recyclerView.gone()
                            binding.llEmpty.visible()
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    // 检查权限，未授权时请求权限
                    if (!showPermissionDialog) {
                        // The check waits 200 ms after resume and is skipped while an earlier
                        // request is still pending.
                        binding.recyclerView.postDelayed({
                            if (!requireContext().checkPermission()){
                                showPermissionDialog = true
                                // 动态请求权限
                                requestExternalPermission()
                            }
                        }, 200)
                    }
                }
                launch {
                    // Runs on every resume, so returning from system settings with a changed grant
                    // reloads the list.
                    val hasPermission = requireContext().checkPermission()
                    val lastHasPermission = viewModel.hasStoragePermission.value
                    // Only a change refreshes; an unchanged state leaves the current listing
                    // alone.
                    if (lastHasPermission != hasPermission) {
                        // 授权状态改变
                        viewModel.updatePermissionStatus(hasPermission)
                        viewModel.refresh()
                    }
                }
            }
        }
    }

    override fun getContentViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTabLocalBinding {
        return FragmentTabLocalBinding.inflate(inflater)
    }

    /**
     * On denial the trail is cut back to the root and the empty view is shown, without touching
     * the view model's path.
     */
    override fun requirePermission() {
        if (requireContext().checkPermission()){
            viewModel.updatePermissionStatus(true)
            viewModel.refresh()
        }else{
            breadCrumbsAdapter.setNewInstance(mutableListOf("内部存储设备"))
            binding.recyclerView.gone()
            binding.llEmpty.visible()
        }
        // Cleared in both cases so the next resume may ask again.
        showPermissionDialog = false
    }
}
