/*
 * Centred popup shown before a permission request, at most the screen width minus 72dp wide.
 * Tapping tvKnow closes it and then calls the callback with true; no path here passes false.
 */
package com.dranedor.ddbz_base.dialog

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dranedor.ddbz.shelf.base.R
import com.dranedor.ddbz_utils.base.dialog.BaseCenterPopupView

class Before2RequestPermissionDialog(
    context: Context,
    var callback: (Boolean) -> Unit
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

    override fun getMaxWidth(): Int {
        // 72dp in total is taken off the screen width, leaving a margin on the sides.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener {
            // Dismissing first means the popup is already closing when the caller reacts.
            dismiss()
            callback.invoke(true)
        }
    }
}
