/*
 * Tests of the popups the app shows over an activity: the exit dialog, the popup touch-outside and
 * back-key options, LoadingManager's loading dialog, and PermissionHelper's permission dialogs. A
 * popup is found with popups as a BasePopupView child of the decor view, so it counts as closed
 * once it leaves that view. Taps and back presses are sent as down/up pairs because the popup acts
 * on the up event.
 */
package com.dranedor.ddbz.shelf

import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView
import app.core.system.util.LoadingManager
import app.core.system.util.ResponseCallback
import com.dranedor.ddbz.shelf.dialog.ExitDialog
import com.dranedor.ddbz_base.dialog.Before2RequestPermissionDialog
import com.dranedor.ddbz_base.dialog.PermissionHintDialog
import com.dranedor.ddbz_base.dialog.RequestPermissionDialog
import com.dranedor.ddbz_base.helper.PermissionHelper
import com.dranedor.ddbz_utils.base.LoadingDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup

@RunWith(RobolectricTestRunner::class)
class PopupTest {

    @Test
    fun exitDialogClosesOnCloseAndCancel() {
        val activity = hostActivity()
        // as HomeActivity.onBackPressed shows it
        XPopup.Builder(activity).asCustom(ExitDialog(activity)).show()
        // The cast checks that the one popup added is the ExitDialog itself.
        val dialog = popups(activity).single() as ExitDialog
        click(dialog, R.id.imgClose)
        assertTrue(popups(activity).isEmpty())

        // The same instance is shown again after its removal, so tvCancel is tested separately
        // from imgClose.
        XPopup.Builder(activity).asCustom(dialog).show()
        click(dialog, R.id.tvCancel)
        assertTrue(popups(activity).isEmpty())
    }

    @Test
    fun popupObeysTouchOutsideAndBackSettings() {
        val activity = hostActivity()
        val kept = XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(ExitDialog(activity)).show()
        // Running the pending main-looper work lets the popup be laid out, so positions are known
        // before taps are aimed.
        shadowOf(activity.mainLooper).idle()
        tapCorner(kept)
        pressBack(activity)
        // With both options off, neither the corner tap nor back removed it, and it is still the
        // only popup.
        assertEquals(listOf(kept), popups(activity))
        // dismiss is called directly because neither a tap nor the back key can close this popup.
        kept.dismiss()

        val closing = XPopup.Builder(activity).asCustom(ExitDialog(activity)).show()
        shadowOf(activity.mainLooper).idle()
        // a tap on the content leaves it open, a tap beside it closes it
        val content = (closing as ViewGroup).getChildAt(0)
        // The tap lands one pixel inside the content's top-left corner.
        closing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, content.left + 1f, content.top + 1f, 0))
        closing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, content.left + 1f, content.top + 1f, 0))
        assertEquals(listOf(closing), popups(activity))
        tapCorner(closing)
        assertTrue(popups(activity).isEmpty())

        XPopup.Builder(activity).asCustom(ExitDialog(activity)).show()
        shadowOf(activity.mainLooper).idle()
        // With the default options, back closes the popup.
        pressBack(activity)
        assertTrue(popups(activity).isEmpty())
        // The activity is not finishing, which shows the popup consumed the back key instead of
        // passing it to the activity.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun loadingManagerShowsMessageOverTopActivityAndDismisses() {
        val activity = hostActivity()
        // No activity is passed, so the dialog must find and cover the activity created just
        // before.
        LoadingManager.show("Saving")
        val dialog = popups(activity).single() as LoadingDialog
        assertEquals("Saving", dialog.findViewById<TextView>(R.id.tvInfo).text.toString())
        LoadingManager.dismiss()
        assertTrue(popups(activity).isEmpty())
    }

    @Test
    fun permissionDialogsShowAndCallBack() {
        val activity = hostActivity()
        val shown = mutableListOf<Any>()
        (activity.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: android.view.View, child: android.view.View) {
                shown.add(child)
            }

            override fun onChildViewRemoved(parent: android.view.View, child: android.view.View) {}
        })
        // A one-element array serves as a counter the anonymous callback can change.
        val denied = intArrayOf(0)
        val callback = object : PermissionHelper.PermissionCallback {
            // Any grant fails the test, since every request here must end in denial.
            override fun onGranted() = throw AssertionError("a permission named \"\" is never granted")
            override fun onDenied() {
                denied[0]++
            }
        }

        PermissionHelper.requestPermission4RW(activity, ResponseCallback(), callback)
        val before = popups(activity).single() as Before2RequestPermissionDialog
        click(before, R.id.tvKnow)
        // the hint shows while the system asks, and goes with the denial
        val hint = shown.filterIsInstance<PermissionHintDialog>().single()
        assertTrue(hint.findViewById<TextView>(R.id.tvMessage) != null)
        // All of this happens within the click: by its end the hint is gone and one denial has
        // been counted.
        assertTrue(popups(activity).isEmpty())
        assertEquals(1, denied[0])

        // the second denial reaches the threshold: the settings are offered instead
        PermissionHelper.requestPermission4RW(activity, ResponseCallback(), callback)
        // After the explanation, a RequestPermissionDialog replaces the system request.
        click(popups(activity).single(), R.id.tvKnow)
        val request = popups(activity).single() as RequestPermissionDialog
        click(request, R.id.tvCancel)
        // Cancelling the settings offer counts as a denial too.
        assertEquals(2, denied[0])

        // From the third request on, the explanation is skipped: the only popup is already the
        // RequestPermissionDialog.
        PermissionHelper.requestPermission4RW(activity, ResponseCallback(), callback)
        click(popups(activity).single() as RequestPermissionDialog, R.id.tvSet)
        // tvSet starts the settings screen for a result, with the permission request code. The
        // URI's part after the scheme must be this package's name.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionHelper.RequestCodes.rwRequestCode, settings.requestCode)
        assertEquals(activity.packageName, settings.intent.data!!.schemeSpecificPart)
        assertTrue(popups(activity).isEmpty())
    }

    /**
     * Sends a tap at (1, 1) in the popup's own coordinates, which is outside centred content.
     */
    private fun tapCorner(popup: android.view.View) {
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        popup.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /**
     * Sending the key through the activity routes it down the window's views to the focused popup;
     * with no popup, it reaches the activity's own back handling.
     */
    private fun pressBack(activity: android.app.Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }
}
