/*
 * Serializable bean holding an info string, an optional description and an extra value of any
 * type.
 */
package com.dranedor.ddbz_utils.base.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class PageTag(var info: String) : Serializable {
    var des: String = ""
    var ext: Any = 0
}
