/*
 * Writes info-level log messages, and optionally a short toast of the same text, but only while
 * the app reports debug mode.
 */
package com.dranedor.ddbz_utils.base.constants

import android.util.Log

import com.blankj.utilcode.util.ToastUtils

import guard.core.text.decode.StringDecoder
import guard.core.app.config.ddbz_app

object Tag {
    private val defaultTag = StringDecoder.decode("")
    fun log(msg: String, tag: String = defaultTag, toast: Boolean = false) {
        // Outside debug mode the call returns before either logging or toasting.
        if (!ddbz_app.instance.isDebugMode()) {
            return
        }
        Log.i(tag, msg)
        if (toast) {
            ToastUtils.showShort(msg, *arrayOf<Any>())
        }
    }
}
