/*
 * Opens a WebView on a bundled asset page. The page is chosen by a WebInfo passed as its enum name
 * in the intent extra.
 */
package com.dranedor.ddbz.shelf.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz_utils.base.BaseActivity

/**
 * Shows one of the app's own pages: the user agreement or the privacy policy.
 */
class WebViewActivity : BaseActivity() {

    /**
     * Each url is a file URL into the app's assets.
     */
    enum class WebInfo(val url: String) {
        // 用户协议
        YONG_HU("file:///android_asset/user_agreement.html"),

        // 隐私政策
        YIN_SI("file:///android_asset/privacy_policy.html")
    }

    companion object {
        private const val KEY_WEB_INFO = "web_info"

        fun start(context: Context, info: WebInfo) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(KEY_WEB_INFO, info.name))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        // A missing extra falls back to the user agreement; a name matching no WebInfo makes
        // valueOf throw IllegalArgumentException.
        val info = WebInfo.valueOf(intent.getStringExtra(KEY_WEB_INFO) ?: WebInfo.YONG_HU.name)
        findViewById<WebView>(R.id.webView).apply {
            webChromeClient = WebViewChromeClient()
            loadUrl(info.url)
        }
    }
}
