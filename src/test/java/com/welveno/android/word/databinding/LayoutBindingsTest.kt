package com.welveno.android.word.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.welveno.android.word.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutBindingsTest {

    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Word)
    )

    @Test
    fun screensInflateWithTheirBoundViews() {
        val main = ActivityMainBinding.inflate(inflater)
        assertSame(main.root, main.viewPager.parent)
        assertSame(main.root, main.tabSegment.parent)

        val privacy = DialogPrivacyBinding.inflate(inflater)
        val actions = LayoutPrivacyActionStrictBinding.inflate(inflater)
        privacy.privacyActionContainer.addView(actions.root)
        actions.checkbox.setChecked(true, false)
        assertTrue(actions.checkbox.isChecked)

        // The album screen's folder menu is merged into its root and bound from there.
        val album = ActivityAlbumBinding.inflate(inflater)
        val menu = LayoutMediaDirBinding.bind(album.root)
        assertSame(album.root, menu.mediaMenu.parent)
        assertSame(album.emptyView.root, menu.emptyView.root)
    }
}
