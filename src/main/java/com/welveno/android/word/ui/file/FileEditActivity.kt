/*
 * Shows the files under the camera document path in a list where the user can pick some or all of
 * them and delete them. initView points the view model at that path. collectFlow then receives
 * each file list and shows it newest first. Each item's isChoose flag holds the selection, and the
 * two labels are recomputed from those flags after every tap. Deleting goes through a confirm
 * dialog and then the view model, which reports back through two callbacks. A loading dialog is
 * kept between deletes and released in onDestroy.
 */
package com.welveno.android.word.ui.file

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityFileEditBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.extensions.getCameraDocPath
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.FileEditAdapter
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.viewmodel.TransferFileViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class FileEditActivity : BaseActivity() {

    lateinit var mDataBinding: ActivityFileEditBinding
    lateinit var mAdapter: FileEditAdapter
    /**
     * Created on the first confirmed delete and reused by later deletes; dismissed and cleared in
     * onDestroy.
     */
    var loadingDialog: LoadingImportDialog? = null
    val viewModel: TransferFileViewModel by viewModel()

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBarMarginTop(R.id.top_line)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getContentViewBinding(): View {
        mDataBinding = ActivityFileEditBinding.inflate(layoutInflater)
        return mDataBinding.root
    }

    override fun initView() {
        super.initView()
        mDataBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FileEditActivity)
            mAdapter = FileEditAdapter()
            adapter = mAdapter
        }
        // The listing arrives later through filesFlow, which collectFlow collects.
        viewModel.initPath(getCameraDocPath(this))
    }

    override fun setListener() {
        super.setListener()
        mDataBinding.ivBack.onThrottleClick {
            finish()
        }
        mDataBinding.tvDelete.onThrottleClick {
            // The selection is captured when the button is clicked, so the dialog message and the
            // delete call both use this list.
            val selectedItems = mAdapter.data.filter { it.isChoose }
            if (selectedItems.isNotEmpty()) {
                DialogUtils.showRemindDialog(
                    context = this,
                    title = "提示",
                    content = "您确定要删除所选的${selectedItems.size}个文件吗？",
                    onConfirm = {
                        if (loadingDialog == null) {
                            loadingDialog = LoadingImportDialog(getActContext())
                        }
                        loadingDialog?.show()
                        var completedCount = 0
                        val totalCount = mAdapter.data.size
                        viewModel.deleteSelectedItem(
                            context = this,
                            files = selectedItems,
                            onEndAction = { success ->
                                if (success) {
                                    // totalCount is the list size at confirm time, so the screen
                                    // closes only when every row was selected. For example,
                                    // deleting 4 of 4 files closes it, but deleting 3 of 4 keeps
                                    // it open.
                                    toast("删除成功") {
                                        // Every file in the list was deleted, nothing left to edit
                                        if (selectedItems.size == totalCount) {
                                            finish()
                                        }
                                    }
                                } else {
                                    toast("删除失败")
                                }
                            },
                            onScanCompleted = {
                                completedCount++
                                if (completedCount == selectedItems.size) {
                                    // onScanCompleted is counted once per call. With 3 files
                                    // selected, the third call closes the loading dialog and
                                    // reloads the list. If fewer calls arrive, the dialog stays
                                    // open.
                                    loadingDialog?.dismiss()
                                    viewModel.refresh()
                                }
                            }
                        )
                    }
                )
            } else {
                toast("请选择要删除的文件")
            }
        }
        mDataBinding.tvChooseAll.onThrottleClick {
            val allChooseText = mDataBinding.tvChooseAll.text
            // The label text decides the action. If it reads 全选, every item is checked; otherwise
            // every item is cleared. The label is then switched to the other text.
            val isChecked = TextUtils.equals("全选", allChooseText)
            mAdapter.data.forEach { it.isChoose = isChecked }
            mAdapter.notifyDataSetChanged()
            mDataBinding.tvChooseAll.text = if (isChecked) "取消全选" else "全选"
            mDataBinding.tvChoose.text = if (isChecked) "已选择${mAdapter.data.size}个文件" else "已选择0个文件"

            // isSelected is updated only when one of these three extension checks passes.
            if (isDocument() || isRzxkofficeflow() || isKykjeditor()) {
                mDataBinding.tvChooseAll.isSelected = isChecked
            }
        }

        // Flips one item's flag and then recounts the selection for the labels.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].isChoose = !mAdapter.data[position].isChoose
            mAdapter.notifyDataSetChanged()
            showChooseView()
        }
    }

    /**
     * Counts the chosen items. The select-all label shows 取消全选 only when the count equals the list
     * size, which is also true for an empty list, since 0 < 0 is false.
     */
    fun showChooseView() {
        var selectedCount = 0
        val data = mAdapter.data
        data.forEach {
            if (it.isChoose) {
                selectedCount += 1
            }
        }
        mDataBinding.tvChoose.text = "已选择${selectedCount}个文件"
        mDataBinding.tvChooseAll.text = if (selectedCount < data.size) "全选" else "取消全选"
    }

    override fun collectFlow() {
        super.collectFlow()
        lifecycleScope.launch {
            // Collection runs only while the screen is started and restarts each time it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.filesFlow.collectLatest {
                        // An empty list leaves the shown rows and labels unchanged.
                        if (it.isNotEmpty()) {
                            // setList replaces every item, so the selection starts empty again,
                            // which is why both labels are reset.
                            val fileItems = it.sortedByDescending { it.lastModifiedInSeconds }
                            mAdapter.setList(fileItems)
                            mDataBinding.tvChoose.text = "已选择0个文件"
                            mDataBinding.tvChooseAll.text = "全选"
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a loading dialog that may still be showing and drops the reference.
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
