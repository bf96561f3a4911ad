/*
 * Base class for centered XPopup dialogs that makes two inherited hooks public and caches child
 * views by id so repeated lookups skip findViewById.
 */
package com.dranedor.ddbz_utils.base.dialog

import android.content.Context
import android.view.View

import com.lxj.xpopup.core.CenterPopupView

/**
 * Describe:弹框基类
 */
open class BaseCenterPopupView : CenterPopupView {
    // 资源缓存
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    constructor(mContext: Context) : super(mContext)

    public override fun 敫欰滜灆灆滜灆滜() {
        super.敫欰滜灆灆滜灆滜()
    }

    public override fun 灆欰欰敫敫灆欰() {
        super.灆欰欰敫敫灆欰()
    }

    // 清除缓存
    open fun clearCache() {
        viewCache.clear()
    }

    /**
     * Because the cast is unchecked, asking for one id with two different types fails with
     * ClassCastException only where the result is used.
     */
    open fun <T : View> findCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return viewCache[id] as T? ?: findViewById<T>(id).also { view ->
            if (view != null) {
                viewCache[id] = view
            }
        }
    }
}
