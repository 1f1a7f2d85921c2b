/*
 * Pins down the SQL fragments built by the paging helpers and how the file filters accept files.
 * selection prefixes a clause excluding names that start with a dot, unless showHiddenFile is
 * true, and joins the caller's text in parentheses with AND. contain ORs one like clause per
 * directory, and paging yields a limit/offset suffix or null. The second test runs the filters on
 * real files in the app's cache folder.
 */
package com.welveno.android.filemanager

import com.welveno.android.filemanager.filter.CombineFileFilter
import com.welveno.android.filemanager.filter.CombineFileFilter.MatchRule
import com.welveno.android.filemanager.filter.DirectoryFilter
import com.welveno.android.filemanager.filter.HiddenExcludeFilter
import com.welveno.android.filemanager.helper.FileHelper
import com.welveno.android.filemanager.paging.and
import com.welveno.android.filemanager.paging.contain
import com.welveno.android.filemanager.paging.paging
import com.welveno.android.filemanager.paging.selection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelectionRulesTest {

    @Test
    fun selectionHidesDotFilesAndGroupsTheCallersPart() {
        assertEquals(
            "(_display_name not like '.%') AND (a OR b)",
            selection { append("a OR b") }
        )
        // With hidden files shown, the caller's text comes back bare, without parentheses.
        assertEquals("a OR b", selection(showHiddenFile = true) { append("a OR b") })
        // An empty directory list adds no condition at all.
        assertEquals("x", buildString { append("x"); and("relative_path".contain(emptyArray<String>())) })
        // Each entry becomes a '%entry%' like clause, and the whole is wrapped in parentheses.
        assertEquals("(relative_path like '%A%' OR relative_path like '%B%')", "relative_path".contain(arrayOf("A", "B")))
        // A negative limit gives null, so no paging suffix is added.
        assertNull(paging(-1, 0))
        // The leading space lets the suffix be appended straight after a clause; limit 20 offset
        // 40 is the third page of 20.
        assertEquals(" limit 20 offset 40", paging(20, 40))
    }

    @Test
    fun filtersMatchByRuleAndMimeType() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val pdf = File(dir, "a.pdf").apply { writeText("x") }
        val odd = File(dir, "a.unknownext").apply { writeText("x") }
        val hiddenDir = File(dir, ".hidden").apply { mkdirs() }

        // Any over no filters accepts nothing, while AllNot over none accepts everything.
        assertFalse(CombineFileFilter(MatchRule.Any(emptyList())).accept(pdf))
        assertTrue(CombineFileFilter(MatchRule.AllNot(emptyList())).accept(pdf))
        // A dot-named folder passes DirectoryFilter but fails HiddenExcludeFilter, so All rejects
        // it.
        assertFalse(CombineFileFilter(MatchRule.All(listOf(DirectoryFilter, HiddenExcludeFilter))).accept(hiddenDir))
        // A known MIME type keeps a file out of "other", while an unknown extension puts it in.
        assertFalse(FileHelper.otherFileFilter.accept(pdf))
        assertTrue(FileHelper.otherFileFilter.accept(odd))
        // A missing file matches no MIME type, so it counts as "other".
        assertTrue(FileHelper.otherFileFilter.accept(File(dir, "gone.pdf")))
    }
}
