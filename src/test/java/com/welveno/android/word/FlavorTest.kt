package com.welveno.android.word

import com.welveno.android.word.extensions.hideCreateFile
import com.welveno.android.word.extensions.isDocument
import com.welveno.android.word.extensions.isKykjeditor
import com.welveno.android.word.extensions.isRzxkofficeflow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FlavorTest {

    @Test
    fun thisBuildTakesTheKykjeditorBranch() {
        assertTrue(isKykjeditor())
        assertFalse(isDocument())
        assertFalse(isRzxkofficeflow())
        assertTrue(hideCreateFile())
    }
}
