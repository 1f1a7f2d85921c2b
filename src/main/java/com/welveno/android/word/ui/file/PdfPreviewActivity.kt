/*
 * Lists the contents of a directory whose path arrives in the intent, and offers a share button
 * for a PDF inside that directory. initData reads and checks the path, sets the title and asks the
 * view model to load the directory. The view model then publishes the entries through filesFlow,
 * which collectFlow feeds into the list adapter. The adapter is created in initView and used from
 * collectFlow, so initView has to run before the flow emits.
 */
package com.welveno.android.word.ui.file

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityPdfPreviewBinding
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.FilePreviewAdapter
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.FileDetailViewModel
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class PdfPreviewActivity : BaseActivity() {
    private val viewModel by inject<FileDetailViewModel>()
    private lateinit var binding: ActivityPdfPreviewBinding
    /**
     * Directory path from the intent. It stays empty until initData runs.
     */
    private var targetPath = ""
    private lateinit var filePreviewAdapter: FilePreviewAdapter

    override fun getContentViewBinding(): View {
        binding = ActivityPdfPreviewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        super.initView()
        setTopBarBgColor(R.color.white)
        showRightImage(R.drawable.icon_file_share) {
            // The share target is ToolUtils.PDF_NAME inside the directory. Whether that file
            // exists is not checked here.
            val file = File(targetPath, ToolUtils.PDF_NAME)
            viewModel.shareFile(this@PdfPreviewActivity, file.path, MimeType.MIME_TYPE_PDF)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(getActContext())
            filePreviewAdapter = FilePreviewAdapter()
            adapter = filePreviewAdapter
        }
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes "". File("") does not exist, so the screen shows a toast and
        // closes.
        targetPath = intent.getStringExtra(PdfDetailActivity.TARGET_PATH) ?: ""
        val targetFile = File(targetPath)
        if (!targetFile.exists()) {
            toast("资源已丢失")
            finish()
            return
        }
        val fileName = targetFile.name
        setTitle(ToolUtils.formatFileName(fileName).first)
        // Loading results come back asynchronously through viewModel.filesFlow, collected in
        // collectFlow.
        viewModel.updateDirectory(targetPath)
    }

    override fun collectFlow() {
        super.collectFlow()
        lifecycleScope.launch {
            // Collection is cancelled when the screen stops and restarts when it starts again.
            // collectLatest drops work on an older list once a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.filesFlow.collectLatest {
                        filePreviewAdapter.setList(it)
                    }
                }
            }
        }
    }
}
