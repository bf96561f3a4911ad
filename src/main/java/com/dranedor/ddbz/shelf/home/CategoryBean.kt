package com.dranedor.ddbz.shelf.home

import androidx.annotation.Keep
import u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30.u656bu6edcu6b30u6edcu6edcu7046u6edcu7046u7046.u656bu656bu6b30u656bu6b30u6b30u6b30u7046.u656bu656bu6b30u656bu6b30u6b30u6b30u7046.u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30_2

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

    override fun toString(): String {
        return u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30_2.敫敫欰敫欰欰欰灆("") +
                name + u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30_2.敫敫欰敫欰欰欰灆("") +
                id + u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30_2.敫敫欰敫欰欰欰灆("") +
                parentId + u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30_2.敫敫欰敫欰欰欰灆("") +
                wallpaperType + u6edcu6b30u7046u6b30u6edcu6edcu6b30u7046u7046u6b30_2.敫敫欰敫欰欰欰灆("") +
                defaultShow + ")"
    }
}
