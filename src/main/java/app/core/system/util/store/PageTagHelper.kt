/*
 * Writes a PageTag into an Intent's serializable extras and reads it back, with both sides using
 * one decoded key.
 */
package app.core.system.util.store

import android.content.Intent
import guard.core.text.decode.StringDecoder
import com.dranedor.ddbz_utils.base.bean.PageTag

object PageTagHelper {
    private val pageTagKey = StringDecoder.decode("")

    /**
     * Returns null for a null intent, a missing extra, or an extra that is not a PageTag.
     */
    fun Intent?.getPageTag(): PageTag? {
        this?.run {
            getSerializableExtra(pageTagKey)?.run {
                return this as? PageTag
            }
        }
        return null
    }

    fun Intent.putPageTag(pageTag: PageTag): Intent {
        putExtra(pageTagKey, pageTag)
        return this
    }
}
