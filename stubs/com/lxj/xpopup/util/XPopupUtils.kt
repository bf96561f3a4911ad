/* Part of the com.lxj.xpopup stand-in (see XPopup.kt). */
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    /** Converts [dp] to whole pixels for the screen of [context]. */
    fun dp(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
