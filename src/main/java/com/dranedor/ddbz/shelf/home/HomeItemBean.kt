/*
 * Holds one home list entry: an integer type tag and an optional wallpaper payload.
 */
package com.dranedor.ddbz.shelf.home

import androidx.annotation.Keep

@Keep
class HomeItemBean {
    var type: Int = 0
    var data: WallPaperBean? = null
}
