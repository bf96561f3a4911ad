/*
 * WebChromeClient whose only override passes the received page title straight to the base
 * implementation.
 */
package com.dranedor.ddbz.shelf.web

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewChromeClient : WebChromeClient() {
    override fun onReceivedTitle(
        view: WebView,
        title: String
    ) {
        super.onReceivedTitle(view, title)
    }

}
