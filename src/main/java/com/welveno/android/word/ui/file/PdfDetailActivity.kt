/*
 * Shows the contents of a directory as a two-column grid and offers preview, share and
 * save-to-gallery actions for it. initData reads the directory path from the intent, closes the
 * screen if the path does not exist, sets the title and asks the view model to load the directory.
 * collectFlow then pushes each emitted file list into the adapter. The binding is lateinit, so
 * getContentViewBinding has to run before any method that touches it.
 */
package com.welveno.android.word.ui.file

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityPdfDetailBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.PdfDetailAdapter
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.FileDetailViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PdfDetailActivity : BaseActivity() {

    companion object {
        const val TARGET_PATH = "target_path"
    }

    val viewModel by inject<FileDetailViewModel>()


    /**
     * Assigned in initView; the download action reads its current data, so that action relies on
     * initView having run.
     */
    lateinit var pdfDetailAdapter: PdfDetailAdapter


    var loadingDialog: LoadingImportDialog? = null


    lateinit var binding: ActivityPdfDetailBinding

    /**
     * The directory received under TARGET_PATH; preview forwards it and share resolves the PDF
     * inside it.
     */
    var targetPath = ""

    override fun initView() {
        super.initView()
        setTopBarBgColor(R.color.white)
        binding.recyclerView.layoutManager = GridLayoutManager(getActContext(), 2)
        pdfDetailAdapter = PdfDetailAdapter()
        binding.recyclerView.adapter = pdfDetailAdapter

    }

    override fun setListener() {
        super.setListener()
        binding.tvPdfLook.onThrottleClick {
            val intent = Intent(this, PdfPreviewActivity::class.java)
            intent.putExtra(TARGET_PATH, targetPath)
            startActivity(intent)
        }
        binding.tvShare.onThrottleClick {
            // Share assumes the PDF sits directly inside targetPath under the fixed name
            // ToolUtils.PDF_NAME.
            val file = File(targetPath, ToolUtils.PDF_NAME)
            viewModel.shareFile(this, file.path, MimeType.MIME_TYPE_PDF)
        }
        binding.tvDownload.onThrottleClick {
            // The dialog is created once on first use and reused on later taps; onDestroy
            // dismisses and clears it.
            if (loadingDialog == null) {
                loadingDialog = LoadingImportDialog(getActContext())
            }
            loadingDialog?.show()
            // The result callback may arrive off the main thread
            viewModel.downloadPhoto(getActContext(), pdfDetailAdapter.data) {
                // Hopping to Main keeps the dialog and toast on the UI thread; lifecycleScope is
                // cancelled on destroy, so a result arriving after that is dropped.
                lifecycleScope.launch(Dispatchers.Main) {
                    loadingDialog?.dismiss()
                    toast(if (it) "保存到相册成功" else "保存到相册失败")
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        targetPath = intent.getStringExtra(TARGET_PATH) ?: ""
        val file = File(targetPath)
        // Returning before updateDirectory means nothing is loaded for a missing path.
        if (file.exists().not()) {
            toast("资源已丢失")
            finish()
            return
        }
        val name = file.name

        setTitle(ToolUtils.formatFileName(name).first)

        viewModel.updateDirectory(targetPath)

    }

    override fun collectFlow() {
        super.collectFlow()
        lifecycleScope.launch {
            // Collection runs only while at least STARTED and restarts on each return to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.filesFlow.collectLatest {
                        pdfDetailAdapter.setList(it)
                    }
                }
            }
        }
    }

    override fun getContentViewBinding(): View {
        binding = ActivityPdfDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
