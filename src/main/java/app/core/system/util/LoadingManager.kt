package app.core.system.util

import android.app.Activity
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ActivityUtils
import com.dranedor.ddbz_utils.base.LoadingDialog
import java.lang.ref.WeakReference

object LoadingManager {

    private var dialogRef: WeakReference<LoadingDialog>? = null

    /**
     * dismiss: Dismisses the current loading dialog, if any, and drops the reference.
     */
    fun dismiss() {
        dialogRef?.get()?.dismiss()
        dialogRef = null
    }

    /**
     * show: Replaces any shown loading dialog with a new one on the top activity.
     */
    fun show(message: String = "") {
        dialogRef?.get()?.dismiss()
        val activity: Activity = ActivityUtils.getTopActivity()
        val dialog = LoadingDialog(activity, message)
        dialogRef = WeakReference(dialog)
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(dialogRef?.get())
            .show()
    }
}
