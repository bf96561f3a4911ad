/*
 * Payload of the media link request, carrying the customer key; toString puts that key after a
 * fixed prefix.
 */
package com.dranedor.ddbz.shelf.mine

import androidx.annotation.Keep
import guard.core.text.decode.StringDecoder

@Keep
data class MediaLinkInfo(val customerKey: String? = "") {
    override fun toString(): String {
        return "${StringDecoder.decode("")}${customerKey})"
    }
}
