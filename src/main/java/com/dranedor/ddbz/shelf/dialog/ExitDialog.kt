/*
 * Centered confirm-exit popup: the close icon and the cancel text only dismiss it, while the exit
 * text shuts down the whole app instead of just this activity.
 */
package com.dranedor.ddbz.shelf.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dranedor.ddbz.shelf.R
import com.dranedor.ddbz_utils.base.dialog.BaseCenterPopupView

class ExitDialog(var activity: Activity) : BaseCenterPopupView(activity) {

    override fun onShow() {
        super.onShow()
    }

    /**
     * Supplies the layout that holds the three views wired up in onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            AppUtils.exitApp()
        }
    }

    override fun getMaxWidth(): Int {
        // Leaves a 32dp margin on each side; on a 1080px-wide screen at density 3, 64dp is 192px,
        // so the width is capped at 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32 * 2f)
    }

}
