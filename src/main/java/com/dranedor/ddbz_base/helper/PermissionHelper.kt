/*
 * Guides a permission request through escalating steps and remembers how often the user has
 * refused. Each request method first calls onGranted at once if the permission is already held.
 * Otherwise it compares a denial count kept in SPUtils against requestThreshold, and at or past it
 * shows RequestPermissionDialog, whose confirm button calls openAppSettings. Below the threshold
 * it shows a hint popup, runs the PermissionUtils request and closes the hint on either outcome;
 * on denial it raises the count before choosing between onDenied and the dialog. The single and
 * read-write flows keep separate counters but share one hint dialog reference.
 */
package com.dranedor.ddbz_base.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.dranedor.ddbz_base.dialog.Before2RequestPermissionDialog
import com.dranedor.ddbz_base.dialog.PermissionHintDialog
import com.dranedor.ddbz_base.dialog.RequestPermissionDialog
import java.lang.ref.WeakReference
import app.core.system.util.ResponseCallback
import guard.core.text.decode.StringDecoder

object PermissionHelper {

    /**
     * Preference key under which the single-permission denial count is stored; read by
     * requestCount and written by incrementRequestCount.
     */
    @JvmField
    val requestCountKey = StringDecoder.decode("")
    /**
     * Preference key for the separate read-write denial count, used only by rwRequestCount and
     * incrementRwRequestCount.
     */
    @JvmField
    val rwRequestCountKey = StringDecoder.decode("")
    // Number of denials after which the user is sent to the app settings instead
    private val requestThreshold = if (RomUtils.isVivo()) 1 else 2
    /**
     * Read fresh from SPUtils on each access and 0 when nothing is stored, so the count carries
     * over between launches.
     */
    val requestCount: Int
        get() = SPUtils.getInstance().getInt(requestCountKey, 0)
    val rwRequestCount: Int
        get() = SPUtils.getInstance().getInt(rwRequestCountKey, 0)
    /**
     * Weak, so this object does not keep a dismissed popup alive; showHintDialog holds the dialog
     * in a local while handing it to XPopup.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null


    /**
     * Cancel reports onDenied; confirm calls openAppSettings instead, so on that path the caller
     * hears back only through onActivityResult with requestCode.
     */
    private fun showRequestPermissionDialog(activity: Activity, title: String, message: String, requestCode: Int, callback: PermissionCallback) {
        RequestPermissionDialog.show(activity, title, message, object : RequestPermissionDialog.Callback {
            override fun onCancel() {
                callback.onDenied()
            }

            override fun onConfirm() {
                openAppSettings(activity, requestCode)
            }
        })
    }

    /**
     * Any exception from building or starting the intent is printed and swallowed, so a failed
     * launch calls back nobody.
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode(""))
            val uri = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showHintDialog(context: Context, message: String) {
        // Dismisses a hint that is still alive before replacing the reference, so repeated calls
        // do not stack hint popups.
        if (hintDialogRef?.get() != null) {
            hintDialogRef?.get()?.dismiss()
        }
        val dialog = PermissionHintDialog(context, message)
        hintDialogRef = WeakReference(dialog)
        // Zero duration and no animation make the hint appear at once, before the permission
        // request starts.
        XPopup.Builder(context)
            .animationDuration(0)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get())
            .show()
    }

    private fun dismissHintDialog() {
        if (hintDialogRef?.get() != null) {
            hintDialogRef?.get()?.dismiss()
        }
    }

    fun incrementRequestCount() {
        // Example: a stored 1 becomes 2, which reaches the non-Vivo threshold, so the next
        // requestPermission call goes straight to the dialog.
        val currentCount = requestCount + 1
        SPUtils.getInstance().put(requestCountKey, currentCount)
    }

    fun incrementRwRequestCount() {
        val currentCount = rwRequestCount + 1
        SPUtils.getInstance().put(rwRequestCountKey, currentCount)
    }

    fun requestPermission(activity: Activity, responseCallback: ResponseCallback, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }

        // Example with threshold 2: first call, count 0, requests, stores 1 on denial and reports
        // onDenied; second call, count 1, requests, stores 2 and shows the dialog; third call
        // skips the request and shows the dialog.
        if (requestCount >= requestThreshold) {
            showRequestPermissionDialog(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                RequestCodes.hintRequestCode,
                callback
            )
            return
        }

        showHintDialog(activity, StringDecoder.decode(""))

        PermissionUtils.permission(StringDecoder.decode("")).callback(object :
            PermissionUtils.SimpleCallback {
            override fun onGranted() {
                dismissHintDialog()
                callback.onGranted()
            }

            override fun onDenied() {
                dismissHintDialog()
                incrementRequestCount()

                // Uses the count after the increment: a first stored denial reports onDenied,
                // later ones show the dialog, whatever requestThreshold is.
                when (requestCount) {
                    0, 1 -> callback.onDenied()
                    else -> showRequestPermissionDialog(
                        activity,
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        RequestCodes.hintRequestCode,
                        callback
                    )
                }
            }
        }).request()
    }

    /**
     * Same escalation as requestPermission, but for two permissions that must both be held,
     * counted in rwRequestCount and sent to settings with rwRequestCode.
     */
    fun requestPermission4RW(mActivity: Activity, responseCallback: ResponseCallback, callback: PermissionCallback){

        if (PermissionUtils.isGranted(StringDecoder.decode(""),
                StringDecoder.decode(""))){
            callback.onGranted()
            return
        }

        if (rwRequestCount >= requestThreshold){
            showRequestPermissionDialog(
                mActivity, StringDecoder.decode(""),
                StringDecoder.decode(""),
                RequestCodes.rwRequestCode, callback
            )
            return
        }
        // The hint and system request run inside the pre-dialog's callback, so they wait until
        // that dialog reports back.
        doBefore2RequestPermission(mActivity){
            showHintDialog(mActivity, StringDecoder.decode(""))
            PermissionUtils.permission(StringDecoder.decode(""),
                StringDecoder.decode("")).callback(object :
                PermissionUtils.SimpleCallback{
                override fun onGranted() {
                    dismissHintDialog()
                    callback.onGranted()
                }

                override fun onDenied() {
                    dismissHintDialog()
                    incrementRwRequestCount()
                    when(rwRequestCount){
                        0, 1 -> callback.onDenied()
                        else ->
                            showRequestPermissionDialog(mActivity, StringDecoder.decode(""),
                                StringDecoder.decode(""), RequestCodes.rwRequestCode, callback)
                    }
                }
            }).request()
        }

    }

    /**
     * Shows Before2RequestPermissionDialog through XPopup and passes its Boolean result straight
     * on to callback.
     */
    private fun doBefore2RequestPermission(activity: Activity, callback: ((result: Boolean) -> Unit)){
        XPopup.Builder(activity).asCustom(Before2RequestPermissionDialog(activity){
            callback.invoke(it)
        }).show()
    }
    /**
     * Given to startActivityForResult by way of openAppSettings, letting onActivityResult tell the
     * two flows apart; they are var, so other code can change them.
     */
    object RequestCodes {
        var hintRequestCode = 0x10002
        var rwRequestCode = 0x10001
    }

    /**
     * The request methods call onGranted or onDenied once per run, except when the user confirms
     * the dialog and moves to settings.
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }
}
