package app.core.system.util.store

import android.content.Intent
import app.core.util.util.StringDecoder
import com.dranedor.ddbz_utils.base.bean.PageTag

object PageTagHelper {
    private val pageTagKey = StringDecoder.clearViewCache("")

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
