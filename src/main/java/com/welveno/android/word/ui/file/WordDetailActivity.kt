/*
 * Shows a preview list of a directory's files and lets the user open the Word file stored in that
 * directory once it exists. initData reads the directory path from the intent, passes it to the
 * view model and calls showExportBtnView, while collectFlow feeds the view model's file list into
 * the adapter. If the Word file is missing but MMKV holds an id under the directory's name,
 * showExportBtnView shows a loading dialog and starts queryWordUrl. queryWordUrl polls until it
 * gets a URL, then downloadFile saves the file and calls showExportBtnView again to enable export.
 * targetPath must be set before any of these calls.
 */
package com.welveno.android.word.ui.file

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welveno.android.repository.network.Result
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityWordDetailBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.scanFile
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.FilePreviewAdapter
import com.welveno.android.word.utils.MMKVUtil
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.FileDetailViewModel
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class WordDetailActivity : BaseActivity() {

    companion object {
        const val TARGET_PATH = "target_path"
    }

    lateinit var binding: ActivityWordDetailBinding
    lateinit var filePreviewAdapter: FilePreviewAdapter
    override fun getContentViewBinding(): View {
        binding = ActivityWordDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        setTopBarBgColor(R.color.white)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(getActContext())
            filePreviewAdapter =
                FilePreviewAdapter()

            adapter = filePreviewAdapter
        }
    }
    /**
     * Koin injects this lazily, so the view model is resolved on first use in initData or
     * collectFlow.
     */
    val viewModel: FileDetailViewModel by inject()

    var loadingDialog: LoadingImportDialog? = null
    var targetPath = ""
    /**
     * Filled by showExportBtnView from MMKV and read by queryWordUrl, so it must be set before
     * polling starts.
     */
    var targetId = ""
    override fun initData() {
        super.initData()
        // A missing extra becomes an empty path, which fails the exists check below and closes the
        // screen.
        targetPath = intent.getStringExtra(TARGET_PATH) ?: ""
        val dir = File(targetPath)
        if (!dir.exists()) {
            toast("资源已丢失")
            finish()
        } else {
            // Uses the first element of the pair from formatFileName as both the activity title
            // and the custom title view's text.
            setTitle(ToolUtils.formatFileName(dir.name).first)
            binding.root.findViewById<TextView>(R.id.tv_title).text =
                ToolUtils.formatFileName(dir.name).first
            viewModel.updateDirectory(targetPath)
        }
        showExportBtnView()
        binding.root.findViewById<View?>(R.id.iv_back)?.onThrottleClick { finish() }
    }

    override fun setListener() {
        super.setListener()
        binding.tvExport.onThrottleClick {
            // Same file path that showExportBtnView checks and downloadFile writes, so export
            // opens exactly the downloaded file.
            val file = File(targetPath, ToolUtils.WORD_NAME)
            viewModel.openWordFile(this@WordDetailActivity, file.path)
        }
    }


    override fun collectFlow() {
        super.collectFlow()
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return;
            // collectLatest drops an unfinished setList when a newer list arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.filesFlow.collectLatest { list ->
                        filePreviewAdapter.setList(list)
                    }
                }
            }
        }
    }

    fun queryWordUrl() {
        lifecycleScope.launch {
            val result = viewModel.queryWordUrl(targetId)
            // A Success with an empty oss_url ends polling and only closes the dialog.
            if (result is Result.Success) {
                val ossUrl = result.data.info.oss_url
                if (ossUrl.isNotEmpty()) {
                    downloadFile(ossUrl)
                } else {
                    loadingDialog?.dismiss()
                }
            } else {
                // Any non-Success result waits two seconds and calls itself, which launches a new
                // coroutine in lifecycleScope; the lifecycleScope cancels the chain when the
                // activity is destroyed.
                delay(2000)
                queryWordUrl()
            }
        }
    }

    fun downloadFile(url: String) {
        lifecycleScope.launch {
            val file = File(targetPath, ToolUtils.WORD_NAME)
            // Results that are neither Success nor Error are ignored.
            viewModel.downloadFile(url, file.path).collectLatest { result ->
                if (result is Result.Success) {
                    loadingDialog?.dismiss()
                    // After the media scan, showExportBtnView re-checks the file, finds it present
                    // and enables the export button.
                    getActContext().scanFile(file.path)
                    showExportBtnView()
                } else if (result is Result.Error) {
                    loadingDialog?.dismiss()
                    toast("文件加载失败")
                }
            }
        }
    }

    fun showExportBtnView() {
        val file = File(targetPath, ToolUtils.WORD_NAME)
        if (file.exists()) {
            binding.tvExport.isEnabled = true
            binding.tvExport.setShapeSolidColor(R.color.primaryColor)
        } else {
            binding.tvExport.isEnabled = false
            binding.tvExport.setShapeSolidColor(R.color.btnEnableColor)
            val dir = File(targetPath)
            // A stored id for this directory means a conversion result can still be fetched
            targetId = MMKVUtil.get(dir.name, "")
            if (targetId.isNotEmpty()) {
                // The dialog is created once and reused on later calls; it can be cancelled by
                // back press or outside touch.
                if (loadingDialog == null) {
                    loadingDialog = LoadingImportDialog(getActContext(), "正在加载中…")
                    loadingDialog?.setCancelable(true)
                    loadingDialog?.setCanceledOnTouchOutside(true)
                }
                loadingDialog?.show()
                queryWordUrl()
            }
        }
    }

    /**
     * Dismissing here and clearing the field keeps the dialog from outliving the activity's
     * window.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun initImmersionBar() {
        // The same three checks appear in hasTopBar, so these variants get dark status-bar text
        // and no top bar together.
        if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
            ImmersionBar.with(this@WordDetailActivity)
                .statusBarDarkFont(true)
                .init()
        } else {
            super.initImmersionBar()
        }
    }

    override fun hasTopBar(): Boolean {
        return !isDocument() && !isRzxkofficeflow() && !isKykjeditor()
    }

}
