/*
 * Full-screen popup that puts the caller's info text into tvMessage; it sets up no buttons or
 * callbacks of its own.
 */
package com.dranedor.ddbz_base.dialog

import android.content.Context
import android.widget.TextView
import com.dranedor.ddbz.shelf.base.R
import com.dranedor.ddbz_utils.base.dialog.BaseFullScreenPopupView

class PermissionHintDialog(
    var mContext: Context, var info: String
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

    override fun onCreate() {
        super.onCreate()

        val tvMessage: TextView = findViewById(R.id.tvMessage)
        // The text is copied once at creation, so later changes to info do not reach the view.
        tvMessage.text = info
    }
}
