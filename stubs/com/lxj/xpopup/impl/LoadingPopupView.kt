/* Part of the com.lxj.xpopup stand-in (see XPopup.kt): a spinner with an optional title. */
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

class LoadingPopupView(context: Context) : CenterPopupView(context) {
    private var title: CharSequence? = null
    private val titleView = TextView(context)

    fun setTitle(title: CharSequence?): LoadingPopupView {
        this.title = title
        setupContent()
        return this
    }

    override fun setupContent() {
        titleView.text = title
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }

    /**
     * This stub builds the spinner and title in code, with colours chosen by the dark theme
     * option; the XPopup LoadingPopupView inflates them from a layout resource instead.
     */
    override fun createContent(): View {
        val padding = XPopupUtils.dp(context, 20f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(if (options.isDarkTheme) Color.DKGRAY else Color.WHITE)
                cornerRadius = options.popupCorner.toFloat()
            }
            addView(ProgressBar(context))
            titleView.setTextColor(if (options.isDarkTheme) Color.WHITE else Color.DKGRAY)
            addView(titleView)
        }
    }
}
