package com.dranedor.ddbz.shelf.mine

import androidx.annotation.Keep
import vendor.strings.codec.runtime.StringDecoder

@Keep
data class MediaLinkInfo(val customerKey: String? = "") {
    override fun toString(): String {
        return "${StringDecoder.decode("")}${customerKey})"
    }
}
