/*
 * Holds two key strings, each decoded once on object initialization.
 */
package app.core.base

import guard.core.text.decode.StringDecoder

object PrefKeys {
    @JvmField
    val KEY_AGREED = StringDecoder.decode("")

    @JvmField
    val KEY_SECOND = StringDecoder.decode("")
}
