/*
 * Shows a photo picker that lists the current folder's images in a grid, with a drop-down menu of
 * folders. The view model supplies both lists through flows, and they are collected only while the
 * activity is at least STARTED. Each tap on an image toggles its isChoose flag and recounts the
 * selection through updateNumText, which keeps alreadyChoose in sync. New selections are limited
 * first by vipCount from UserDataStore and then by a fixed cap of 30. Import copies the selected
 * items through the view model behind a loading dialog, then opens ImageProcessActivity and closes
 * this screen.
 */
package com.welveno.android.word.ui.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.welveno.android.ad.core.AdLoaders
import com.welveno.android.filemanager.model.FileItem
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityAlbumBinding
import com.welveno.android.word.databinding.LayoutMediaDirBinding
import com.welveno.android.word.dialog.LoadingImportDialog
import com.welveno.android.word.extensions.dp2px
import com.welveno.android.word.extensions.gone
import com.welveno.android.word.extensions.isVisible
import com.welveno.android.word.extensions.onThrottleClick
import com.welveno.android.word.extensions.show
import com.welveno.android.word.extensions.toast
import com.welveno.android.word.extensions.visible
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.adapter.AlbumImageAdapter
import com.welveno.android.word.ui.adapter.MediaDirectoryAdapter
import com.welveno.android.word.ui.file.ImageProcessActivity
import com.welveno.android.word.ui.mine.VipActivity
import com.welveno.android.word.utils.DialogUtils
import com.welveno.android.word.viewmodel.AlbumViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import android.view.View

class AlbumActivity : BaseActivity() {

    private lateinit var binding: ActivityAlbumBinding
    private lateinit var mediaBinding: LayoutMediaDirBinding
    private val viewModel by inject<AlbumViewModel>()
    private val userDataStore by inject<UserDataStore>()

    private lateinit var albumImageAdapter: AlbumImageAdapter
    private lateinit var directoryAdapter: MediaDirectoryAdapter

    override fun hasTopBar(): Boolean = false

    override fun getContentViewBinding(): View {
        binding = ActivityAlbumBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Largest number of images the user may select, taken from the vipCount flow with null turned
     * into 0; until a value arrives, any new selection opens the VIP dialog.
     */
    private var vipCount = 0

    /**
     * Created on the first import and reused for later imports; onDestroy dismisses it and drops
     * the reference.
     */
    var loadingDialog: LoadingImportDialog? = null
    override fun initView() {
        super.initView()
        setTopBarBgColor(R.color.white)
        // setListener and collectFlow use the adapters created here, so they rely on initView
        // having run first.
        binding.recyclerImageView.layoutManager = GridLayoutManager(getActContext(), 4)
        albumImageAdapter = AlbumImageAdapter()
        binding.recyclerImageView.adapter = albumImageAdapter

        // The folder menu is part of the activity layout, so its views are bound from the same
        // root rather than inflated.
        mediaBinding = LayoutMediaDirBinding.bind(binding.root)
        mediaBinding.recyclerView.layoutManager = LinearLayoutManager(getActContext())
        // Picking a folder sets the count to zero and passes the folder name to
        // updateMediaMenuVisible, which closes the menu and switches the folder.
        directoryAdapter = MediaDirectoryAdapter {
            updateNumText(0)
            updateMediaMenuVisible(it.dirName)
        }
        mediaBinding.recyclerView.adapter = directoryAdapter

        AdLoaders.startInterstitialAd(this)
    }

    /**
     * Selection count as last passed to updateNumText; the click listener reads it to enforce the
     * limits.
     */
    var alreadyChoose = 0

    override fun setListener() {
        super.setListener()
        binding.ivBack.onThrottleClick {
            finish()
        }
        // A call with no title only toggles the menu and never changes the folder.
        binding.textTitle.onThrottleClick {
            updateMediaMenuVisible()
        }
        binding.tvImport.onThrottleClick {
            // Takes every selected item in adapter order and opens the next screen only after the
            // copy callback fires.
            val chooseList = albumImageAdapter.data.filter { it.isChoose }
            copyPhotoToCache(chooseList) {
                startActivity(Intent(this@AlbumActivity, ImageProcessActivity::class.java))
                finish()
            }
        }
        mediaBinding.layoutBg.onThrottleClick {
            updateMediaMenuVisible()
        }

        albumImageAdapter.setOnItemClickListener { _, _, position ->
            val currentItem = albumImageAdapter.getItem(position)
            // Limits apply only when selecting, so deselecting an item is always allowed.
            val isCurrentItemChoose = currentItem.isChoose
            if (!isCurrentItemChoose) {
                // The VIP check runs before the cap: with vipCount 5 and 5 already chosen, the
                // dialog appears. The 30-item toast can only appear when vipCount is above 30.
                if (alreadyChoose >= vipCount) {
                    DialogUtils.showVipCountLackDialog(getActContext()) {
                        startActivity(Intent(this@AlbumActivity, VipActivity::class.java))
                    }
                    return@setOnItemClickListener
                }
                if (alreadyChoose >= 30) {
                    toast("最多支持30张图片转换")
                    return@setOnItemClickListener
                }
            }
            currentItem.isChoose = !currentItem.isChoose
            albumImageAdapter.notifyItemChanged(position)
            // The count is rebuilt from the flags instead of adding or subtracting one, so
            // alreadyChoose cannot drift from the adapter data.
            val chooseList = albumImageAdapter.data.filter { it.isChoose }
            val chooseCount = chooseList.size
            updateNumText(chooseCount)
        }
    }

    /**
     * Shows the loading dialog, then hands the list to the view model; the callback runs before
     * the dialog is dismissed.
     */
    private fun copyPhotoToCache(list: List<FileItem>, callback: () -> Unit) {
        if (loadingDialog == null) {
            loadingDialog = LoadingImportDialog(this)
        }
        loadingDialog?.show()
        // onEndAction runs once, after every photo in the list has been copied or has failed
        viewModel.copyPhotoToCache(
            this,
            list,
            onEndAction = {
                callback()
                loadingDialog?.dismiss()
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateNumText(num: Int) {
        alreadyChoose = num
        Log.d("updateNumText", "$num")
        if (num > 0) {
            binding.tvImport.apply {
                text = "导入($num/${albumImageAdapter.data.size})"
                isEnabled = true
                setTextColor(ContextCompat.getColor(getActContext(), R.color.primaryColor))
            }
        } else {
            binding.tvImport.apply {
                text = "导入(0)"
                isEnabled = false
                setTextColor(ContextCompat.getColor(getActContext(), R.color.textTransColor))
            }
        }
    }

    /**
     * Toggles the folder menu. Closing slides the panel up 350dp and fades the backdrop over 300
     * ms. An empty title only closes the menu, while a folder name also replaces the title and
     * switches the folder.
     */
    private fun updateMediaMenuVisible(dirTitle: String = "") {
        if (mediaBinding.mediaMenu.isVisible()) {
            if (dirTitle == "") {
                lifecycleScope.launch {
                    mediaBinding.flGroup.animate()
                        .withStartAction {
                            mediaBinding.layoutBg.animate().alpha(0f).setDuration(300).start()
                        }
                        .withEndAction {
                            mediaBinding.mediaMenu.gone()
                        }.translationY(
                            dp2px(this@AlbumActivity, -350f)
                        )
                        .setDuration(300)
                        .start()
                }
            } else {
                binding.textTitle.text = dirTitle
                lifecycleScope.launch {
                    mediaBinding.flGroup.animate().withStartAction {
                            mediaBinding.layoutBg.animate().alpha(0f).setDuration(300).start()
                        }
                        .withEndAction {
                            // The folder switch starts only after the slide-out ends, on the IO
                            // dispatcher; the new images come back through filesFlow.
                            lifecycleScope.launch(Dispatchers.IO) {
                                viewModel.updateDirectory(dirTitle)
                            }
                            mediaBinding.mediaMenu.gone()
                        }
                        .translationY(dp2px(this@AlbumActivity, -350f)).setDuration(300).start()
                }
            }
            // The arrow points down while the menu is closed and up while it is open.
            binding.textTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_album_arrow_bottom,
                0
            )
        } else {
            lifecycleScope.launch {
                mediaBinding.mediaMenu.visible()
                // A translation of 0 means the panel has never been moved, so it is first placed
                // 350dp above with a clear backdrop, letting it slide in. After a close it already
                // sits at that offset.
                if (mediaBinding.flGroup.translationY == 0f) {
                    mediaBinding.flGroup.translationY = dp2px(this@AlbumActivity, -350f)
                    mediaBinding.layoutBg.alpha = 0f
                }
                mediaBinding.flGroup.animate()
                    .withStartAction {
                        mediaBinding.layoutBg.animate().alpha(0.6f).setDuration(300).start()
                    }
                    .translationY(0f).setDuration(300).start()
            }
            binding.textTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.icon_album_arrow_top,
                0
            )
        }
    }

    /**
     * Each time the activity returns to STARTED, the three collectors restart, and collectLatest
     * drops work for a value that a newer one replaces.
     */
    override fun collectFlow() {
        super.collectFlow()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.mediaDirectoryFlow.collectLatest {
                        directoryAdapter.submitList(it)
                    }
                }
                launch {
                    viewModel.filesFlow.collectLatest {
                        // The empty view appears whenever the folder has no images.
                        binding.emptyView.root.show(it.isEmpty())
                        albumImageAdapter.setList(it)
                    }
                }
                launch {
                    userDataStore.vipCount().collectLatest {
                        vipCount = it ?: 0
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog still open when the activity is destroyed is dismissed along with it.
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
