/*
 * Open base type carrying a mutable, nullable page tag, null by default.
 */
package app.core.system.util

import com.dranedor.ddbz_utils.base.bean.PageTag

open class ResponseCallback {
    var pageTag: PageTag? = null
}
