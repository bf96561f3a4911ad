/*
 * Shows a centered XPopup with the given title and message and two buttons. Each button dismisses
 * the dialog before reporting to the Callback. Touching outside does not dismiss it, so cancel and
 * set are the only ways out, and each leads to exactly one callback.
 */
package com.dranedor.ddbz_base.dialog

import android.app.Activity
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dranedor.ddbz.shelf.base.R
import com.dranedor.ddbz_utils.base.dialog.BaseCenterPopupView
import com.lxj.xpopup.XPopup

/**
 * Tells why a permission is needed and offers the app settings: cancel or set.
 */
class RequestPermissionDialog(
    activity: Activity,
    private val title: String,
    private val message: String,
    private val callback: Callback
) : BaseCenterPopupView(activity) {

    interface Callback {
        fun onCancel()
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_permission_dialog

    /**
     * Screen width minus 72dp; e.g. a 1080px screen at 3x density gives 1080 - 216 = 864px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvInfo).text = message
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            callback.onCancel()
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            dismiss()
            callback.onConfirm()
        }
    }

    companion object {
        /**
         * Builds and shows in one call; the caller gets no handle to the popup.
         */
        fun show(activity: Activity, title: String, message: String, callback: Callback) {
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(RequestPermissionDialog(activity, title, message, callback))
                .show()
        }
    }
}
