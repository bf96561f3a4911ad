/*
 * Category record with name, id, parent id, wallpaper type and a show flag; the text fields are
 * nullable and everything else starts at zero or false.
 */
package com.dranedor.ddbz.shelf.home

import androidx.annotation.Keep
import guard.core.text.decode.StringDecoder

@Keep
class CategoryBean {
    // 类别名字
    var name: String? = ""
    // 类型id
    var id: Int = 0
    var parentId : Int = 0
    // 壁纸类型
    var wallpaperType : Int = 0
    // 是否显示
    var defaultShow = false

    /**
     * Joins decoded label pieces with each field in declaration order and closes with a
     * parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") +
                name + StringDecoder.decode("") +
                id + StringDecoder.decode("") +
                parentId + StringDecoder.decode("") +
                wallpaperType + StringDecoder.decode("") +
                defaultShow + ")"
    }
}
