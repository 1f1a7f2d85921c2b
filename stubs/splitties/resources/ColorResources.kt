/*
 * Stand-in for splitties-resources (com.louiscad.splitties), which is not served here: the
 * colour of a colour resource. Only the members the app calls are here.
 */
package splitties.resources

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
