/* Part of the com.lxj.xpopup stand-in (see XPopup.kt): content centred on the screen. */
package com.lxj.xpopup.core

import android.content.Context

open class CenterPopupView(context: Context) : BasePopupView(context) {

    protected open fun 灆欰欰敫敫灆欰() {}
}
