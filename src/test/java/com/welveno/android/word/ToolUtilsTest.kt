/*
 * Checks ToolUtils.formatFileName, which splits a name into its base and a trailing marker wrapped
 * in '&', and calculateAge on a date string in dateFormat.
 */
package com.welveno.android.word

import com.welveno.android.utils.calculateAge
import com.welveno.android.utils.dateFormat
import com.welveno.android.word.utils.ToolUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class ToolUtilsTest {

    @Test
    fun markerSuffixIsSplitFromTheName() {
        assertEquals("report" to "&WDSB&", ToolUtils.formatFileName("report&WDSB&"))
        // Only the last &...& pair is the marker; earlier ampersands stay in the base name.
        assertEquals("a&b&c" to "&XJWD&", ToolUtils.formatFileName("a&b&c&XJWD&"))
    }

    @Test
    fun unmarkedNamesTakeTheMarkerOfTheirPrefix() {
        assertEquals("新建文档_2024" to "&XJWD&", ToolUtils.formatFileName("新建文档_2024"))
        assertEquals("word识别_2024" to "&WDSB&", ToolUtils.formatFileName("word识别_2024"))
        // A single '&' is no marker.
        assertEquals("a&b" to "", ToolUtils.formatFileName("a&b"))
        // Empty input yields two empty strings.
        assertEquals("" to "", ToolUtils.formatFileName(""))
    }

    @Test
    fun ageCountsABirthdayOnlyOnceItHasCome() {
        // The date is twenty years back but one day ahead, so this year's birthday has not come
        // yet and the age is 19.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); add(Calendar.YEAR, -20) }
        assertEquals(19, calculateAge(dateFormat.format(tomorrow.time)))
    }
}
