/*
 * Screen that shows TabLocalFragment in its fl_content container, with no top bar and no immersion
 * bar setup.
 */
package com.welveno.android.word.ui.file

import android.view.View

import com.welveno.android.word.R
import com.welveno.android.word.databinding.ActivityLocalFileBinding
import com.welveno.android.word.ui.BaseActivity
import com.welveno.android.word.ui.fragment.TabLocalFragment

import org.koin.core.component.KoinComponent

class LocalFileActivity : BaseActivity(), KoinComponent {

    private lateinit var binding: ActivityLocalFileBinding

    override fun getContentViewBinding(): View {
        // Kept in a lateinit field, so reading binding before this runs would throw.
        binding = ActivityLocalFileBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun initView() {
        supportFragmentManager.beginTransaction().apply {
            // commitAllowingStateLoss lets this commit go through even after state is saved, but
            // the change can then be lost on restore.
            replace(R.id.fl_content, TabLocalFragment())
        }.commitAllowingStateLoss()
    }

    override fun hasTopBar(): Boolean = false
    override fun initImmersionBar() {}
}
