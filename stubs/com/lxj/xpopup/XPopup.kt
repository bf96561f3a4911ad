/*
 * Stand-in for the popup library com.lxj.xpopup, which no registry here serves.
 * Written from the app's own calls only: a Builder that collects options and makes
 * custom, loading and attach-list popups, shown as Views over the current screen.
 */
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.AttachListPopupView
import com.lxj.xpopup.impl.LoadingPopupView

class XPopup {

    class Builder(private val context: Context?) {
        private val options = BasePopupView.Options()

        fun dismissOnTouchOutside(value: Boolean) = apply { options.dismissOnTouchOutside = value }

        fun dismissOnBackPressed(value: Boolean) = apply { options.dismissOnBackPressed = value }

        fun hasShadowBg(value: Boolean) = apply { options.hasShadowBg = value }

        fun hasBlurBg(value: Boolean) = apply { options.hasBlurBg = value }

        fun destroyOnDismiss() = apply { options.destroyOnDismiss = true }

        fun enableDrag(value: Boolean) = apply { options.enableDrag = value }

        fun isDarkTheme(value: Boolean) = apply { options.isDarkTheme = value }

        fun popupCorner(px: Int) = apply { options.popupCorner = px }

        /**
         * Animation length and kind are only stored in this stub: popups appear and go at once,
         * whereas XPopup animates them accordingly.
         */
        fun animationDuration(millis: Int) = apply { options.animationDuration = millis }

        fun popupAnimation(animation: PopupAnimation) = apply { options.popupAnimation = animation }

        fun asCustom(popup: BasePopupView?): BasePopupView = popup!!.also { it.options = options }

        fun asLoading(title: CharSequence? = null): LoadingPopupView =
            LoadingPopupView(context!!).setTitle(title).also { it.options = options }

        fun asAttachList(
            title: CharSequence?,
            data: Array<String>,
            listener: (position: Int, text: String?) -> Unit
        ): AttachListPopupView = AttachListPopupView(context!!, title, data, listener).also { it.options = options }
    }
}
