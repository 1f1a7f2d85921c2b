/*
 * Lets the user import a PDF, chosen either from a list shown by ImportPdfAdapter or through the
 * system file picker, and hands it to PdfPagerViewModel.pdf2Image, which writes its output into a
 * new folder. The list is filled from viewModel.pdfPagerFlow. Tapping a row stores the item in
 * viewModel.currentItem, and that field alone decides whether the import button is enabled.
 * Progress returns through convertStateFlow, which shows a loading dialog and then closes the
 * screen with a toast on error or success. mAdapter is assigned in initView and must exist before
 * the flow collector or onNewIntent touch it.
 */
package com.welveno.android.word.ui.file

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.filemanager.helper.MimeType
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityImportPdfBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.extensions.failToast
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.setShapeSolidColor
import com.welveno.android.word.extensions.successToast
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.ImportPdfAdapter
import com.welveno.android.word.utils.FilePathUtils
import com.welveno.android.word.utils.ToolUtils
import com.welveno.android.word.viewmodel.ConvertState
import com.welveno.android.word.viewmodel.PdfPagerViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

class ImportPdfActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityImportPdfBinding
    val viewModel by viewModel<PdfPagerViewModel>()
    /**
     * Created on the first Converting state and reused afterwards, so repeated Converting
     * emissions never stack dialogs.
     */
    var loadingDialog: LoadingImportDialog? = null

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(isDocument() || isRzxkofficeflow() || isKykjeditor())
            .statusBarView(R.id.top_line)
            .init()
    }

    override fun getContentViewBinding(): View {
        mDataBinding = ActivityImportPdfBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    /**
     * Assigned in initView; the row click callback refers to it, which works because clicks can
     * only arrive after the assignment.
     */
    lateinit var mAdapter: ImportPdfAdapter

    override fun setListener() {
        super.setListener()
        mDataBinding.apply {
            ivBack.onThrottleClick { finish() }
            tvSysFile.onThrottleClick {
                val pickFileIntent: Intent =
                    Intent(Intent.ACTION_GET_CONTENT).setType(MimeType.MIME_TYPE_PDF)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                // The chosen document comes back through selectPdfLauncher, not through this
                // listener.
                selectPdfLauncher.launch(pickFileIntent)
            }
            tvImport.onThrottleClick {
                if (viewModel.currentItem != null) {
                    val path = viewModel.currentItem!!.path
                    // List items are imported with isCache false, while picker results use true;
                    // pdf2Image decides what the flag changes.
                    handleImportFile(path, false)
                } else {
                    toast("请选择要导入的文件")
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mDataBinding.apply {
            recyclerView.layoutManager = LinearLayoutManager(getActContext())
            // Each tap marks the row, records the item for the import button and refreshes the
            // button state.
            mAdapter = ImportPdfAdapter { item, position ->
                mAdapter.setChooseIndex(position)
                viewModel.currentItem = item
                checkSubmitBtn()
            }.apply {
                recyclerView.adapter = this
            }
        }
        AdLoaders.startInterstitialAd(this)
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity starts, as the result API requires. Results that are cancelled or carry no Uri
     * are ignored.
     */
    val selectPdfLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { handleSelectedPdf(it) }
            }
        }

    @SuppressLint("Recycle")
    fun handleSelectedPdf(uri: Uri) {
        Log.d("handleSelectedPdf", uri.path.toString())
        // If the Uri cannot be resolved to a path, filePath is empty, the suffix below is empty,
        // and the user gets the wrong-format toast.
        val filePath = FilePathUtils.getPathFromPdf(getActContext(), uri)?.path?: ""
        // For example, "/docs/report.v2.PDF" yields "PDF", and a name with no dot yields "".
        val postfix: String = filePath.substringAfterLast(".", "")
        // The check is on the resolved file name's suffix, in any case, so "PDF" counts too.
        if (TextUtils.equals("pdf", postfix.lowercase())) {
            handleImportFile(filePath, true)
        } else {
            toast("请选择PDF格式文件")
        }
    }

    fun handleImportFile(filePath: String, isCache: Boolean) {
        val documentFile = File(filePath)
        // A path that does not exist is ignored silently, with no toast and no state change.
        if (documentFile.exists()) {
            // Pages are rendered into a new timestamped folder under the document directory
            val parentPath = getCameraDocPath(this)
            // The name is the key plus the current time, down to sub-second digits. mkdirs runs
            // only when the folder is missing, so a folder that already exists under the same name
            // is reused.
            val folderName = ToolUtils.PDF_NAME_KEY + ToolUtils.getCurrentTime("yyyyMMddHHmmssSS")
            val pdfCachePath = File(parentPath, folderName)
            if (!pdfCachePath.exists()) {
                pdfCachePath.mkdirs()
            }
            val savePath: String = pdfCachePath.path
            viewModel.pdf2Image(getActContext(), filePath, savePath, isCache)
        }
    }

    override fun collectFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest drops work for an older PagingData as soon as a newer one
                    // arrives.
                    viewModel.pdfPagerFlow.collectLatest {
                        mAdapter.submitData(it)
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.convertStateFlow.collectLatest {
                        when (it) {
                            is ConvertState.Prepare -> {}
                            is ConvertState.Converting -> {
                                if (loadingDialog == null) {
                                    loadingDialog =
                                        LoadingImportDialog(getActContext(), "文件导入中…")
                                }
                                loadingDialog?.show()
                            }

                            is ConvertState.Error -> {
                                loadingDialog?.dismiss()
                                // The callback finishes the activity, so the screen closes after
                                // the error message is shown.
                                failToast(it.message) {
                                    finish()
                                }
                            }

                            is ConvertState.Result -> {
                                loadingDialog?.dismiss()
                                // A successful import also ends the screen, through the toast's
                                // callback.
                                successToast("导入成功") {
                                    finish()
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Passing -1 clears the highlighted row. With currentItem set to null, the button below
        // becomes disabled.
        mAdapter.setChooseIndex(-1)
        viewModel.currentItem = null
        checkSubmitBtn()
    }

    /**
     * Called after every selection change so the button's enabled flag and colour always match
     * currentItem.
     */
    fun checkSubmitBtn() {
        val enable = viewModel.currentItem != null
        mDataBinding.tvImport.apply {
            isEnabled = enable
            // Uses the solid colour when a file is selected and the translucent one otherwise.
            setShapeSolidColor(if (enable) R.color.primaryColor else R.color.primaryTransColor)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed and its reference dropped only when it is still showing.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

}
