/*
 * Centered popup that shows the dialog_loading layout with an optional message. setupContent runs
 * the base setup first and then writes the constructor text into tvInfo, but only when the text is
 * not empty, so the default empty string leaves the layout's own text. Views are looked up through
 * dialogViewCache, which clearCache empties.
 */
package com.dranedor.ddbz_utils.base

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.dranedor.ddbz.shelf.utils.R
import com.dranedor.ddbz_utils.base.dialog.BaseCenterPopupView

/**
 * 加载中对话框
 *
 */
class LoadingDialog(
    activity: Activity,
    textStr: String="",
) :
    BaseCenterPopupView(activity) {

    /**
     * 视图缓存
     */
    private val dialogViewCache = mutableMapOf<Int, View>()
    /**
     * Set only in the constructor, so showing a different message takes a new dialog.
     */
    private var text: String
    var activity: Activity

    init {
        this.activity = activity
        text = textStr
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

    override fun setupContent() {
        super.setupContent()
        if (!TextUtils.isEmpty(text)) {
            // The !! throws if the layout has no tvInfo view.
            findCachedView<TextView>(R.id.tvInfo)!!.text = text
        }
    }

    /*清理视图缓存*/
    override fun clearCache() {
        dialogViewCache.clear()
    }

    /**
     * 查找并缓存视图,可选实现
     */
    override fun <T : View> findCachedView(idResId: Int): T? {
        val cachedView = dialogViewCache[idResId]
        if (cachedView != null) {
            // 这里可以安全地进行强制转换，因为我们知道存储在 viewCache 中的结果是 T
            @Suppress("UNCHECKED_CAST")
            return cachedView as T
        }
        // 未缓存时从对话框中查找
        val view = findViewById<T>(idResId)
        // Null results are not cached, so a later call searches again.
        if (view != null) dialogViewCache[idResId] = view
        return view
    }
}
