/* Part of the com.lxj.xpopup stand-in (see XPopup.kt): content that fills the screen. */
package com.lxj.xpopup.impl

import android.content.Context
import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView

open class FullScreenPopupView(context: Context) : BasePopupView(context) {

    protected open fun 敫滜欰滜滜灆滜灆灆() {}

    override fun contentParams(params: ViewGroup.LayoutParams?) = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
}
