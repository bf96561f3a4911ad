/*
 * Holds one wallpaper's fields; @Keep stops code shrinking from removing or renaming the class and
 * its members.
 */
package com.dranedor.ddbz.shelf.home

import androidx.annotation.Keep

@Keep
class WallPaperBean(var type: Int = 0) {
    var id: Int = 0
    var videoUrl: String? = ""
    var downloadUrl: String? = ""
    var wallpaperImg: String = ""
    var wallpaperName: String = ""
    var reSizeImg: String = ""
    var author: AuthorBean? = null
}
