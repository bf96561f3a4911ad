/*
 * Shows a popup that asks the user to accept the user agreement and privacy policy before the app
 * continues. show() first checks AgreementStore and reports true at once if the user has already
 * agreed. Otherwise it opens this popup, which back press and outside touches cannot dismiss, so
 * only the two buttons resolve it. Agree stores consent and reports true. Disagree reports false
 * and stores nothing.
 */
package com.dranedor.ddbz.shelf.splash.elment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz.shelf.web.WebViewActivity
import com.dranedor.ddbz_utils.base.dialog.BaseCenterPopupView
import com.lxj.xpopup.XPopup
import app.core.system.util.Callback
import app.core.base.AgreementStore
import guard.core.text.decode.StringDecoder
import kotlinx.android.synthetic.main.dialog_privacy_protection.view.*

/**
 * 功能描述：隐私保护弹窗
 */
@SuppressLint("ViewConstructor")
class PrivacyProtectionDialog(context: Context, private val callback: Callback<Boolean>) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_privacy_protection

    // The width is capped at 90% of the screen; a 1080 px screen gives 972.
    override fun getMaxWidth(): Int = (ScreenUtils.getScreenWidth() * 0.9f).toInt()

    override fun onCreate() {
        super.onCreate()
        // Builds the message from decoded segments and the app name: black text, a blue underlined
        // clickable span that opens the user agreement, more black text, a blue underlined
        // clickable span that opens the privacy policy, then black closing text. Each style call
        // applies to the segment appended just before it.
        SpanUtils.with(tvMsg)
            .append(
                StringDecoder.decode("")
                        + context.getString(R.string.app_name)
                        + StringDecoder.decode("")
            )
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setClickSpan(Color.BLUE, true) {
                onUserAgreementClick(it)
            }
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setClickSpan(Color.BLUE, true) {
                onPrivacyPolicyClick(it)
            }
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        tvAgree.setOnClickListener {
            onAgreeClick(it)
        }
        tvDisagree.setOnClickListener {
            onDisagreeClick(it)
        }
    }

    private fun onDisagreeClick(v: View) {
        // Nothing is stored here, so the next call to show() displays the popup again.
        callback.call(false)
    }

    private fun onAgreeClick(v: View) {
        // Consent is saved before the callback runs, so later calls to show() skip the popup.
        AgreementStore.setAgreed(true)
        callback.call(true)
    }

    private fun onPrivacyPolicyClick(v: View) {
        WebViewActivity.start(context, WebViewActivity.WebInfo.YIN_SI)
    }

    private fun onUserAgreementClick(v: View) {
        WebViewActivity.start(context, WebViewActivity.WebInfo.YONG_HU)
    }

    companion object {
        fun show(context: Context, callback: Callback<Boolean>) {
            // Skip the dialog once the user has already agreed
            if (AgreementStore.isAgreed()) {
                callback.call(true)
            } else {
                val dialog = PrivacyProtectionDialog(context, callback)
                XPopup.Builder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(dialog)
                    .show()
            }
        }
    }
}
