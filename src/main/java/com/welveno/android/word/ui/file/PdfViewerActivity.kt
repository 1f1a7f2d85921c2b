/*
 * Opens the PDF named ToolUtils.PDF_NAME inside the directory passed in the intent and renders it
 * in a vertically scrolling, swipeable viewer. A share button sends the same file. If the PDF is
 * absent, the screen shows a toast and closes before anything is loaded.
 */
package com.welveno.android.word.ui.file

import android.view.View
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityPdfViewerBinding
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.FileDetailViewModel
import java.io.File
import org.koin.android.ext.android.inject

class PdfViewerActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key that holds the directory path, not the PDF's own path.
         */
        const val TARGET_PATH = "target_path"
    }
    private val viewModel by inject<FileDetailViewModel>()
    private lateinit var binding: ActivityPdfViewerBinding
    private var targetPath = ""

    override fun getContentViewBinding(): View {
        binding = ActivityPdfViewerBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        setTopBarBgColor(R.color.white)
        showRightImage(R.drawable.icon_file_share) {
            val file = File(targetPath, ToolUtils.PDF_NAME)
            viewModel.shareFile(this@PdfViewerActivity, file.path, MimeType.MIME_TYPE_PDF)
        }
    }

    override fun initData() {
        super.initData()
        targetPath = intent.getStringExtra(TARGET_PATH) ?: ""
        val targetFile = File(targetPath)

        val pdfFile = File(targetPath, ToolUtils.PDF_NAME)

        // The check is on the PDF inside the directory. A directory without that file still closes
        // the screen.
        if (!pdfFile.exists()) {
            toast("资源已丢失")
            finish()
            return
        }

        // The title comes from the directory name, keeping only the first part returned by
        // formatFileName.
        val fileName = targetFile.name
        setTitle(ToolUtils.formatFileName(fileName).first)

        // Opens on the first page with vertical scrolling. The page-change callback does nothing.
        binding.pdfView.fromFile(pdfFile)
            .defaultPage(0)
            .onPageChange { _, _ -> }
            .enableSwipe(true)
            .swipeHorizontal(false)
            .load()
    }
}
