package app.core.base

import app.core.common.util.StringDecoder

object PrefKeys {
    @JvmField
    val KEY_AGREED = StringDecoder.clearViewCache("")

    @JvmField
    val KEY_SECOND = StringDecoder.clearViewCache("")
}
