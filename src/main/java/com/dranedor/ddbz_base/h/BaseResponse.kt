/*
 * @Keep keeps shrinking tools from renaming data, which JSON mapping looks up by name.
 */
package com.dranedor.ddbz_base.h

import androidx.annotation.Keep

/** The server's reply: its payload is in [data]. */
@Keep
class BaseResponse<T> {
    var data: T? = null
}
