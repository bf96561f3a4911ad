/*
 * Part of the com.lxj.xpopup stand-in (see XPopup.kt): a list of choices under an optional
 * title; choosing one calls the listener with its position and text, then closes the popup.
 */
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils

/**
 * Centred on the screen in this stub; XPopup's AttachListPopupView is placed beside the view it is
 * attached to.
 */
class AttachListPopupView(
    context: Context,
    private val title: CharSequence?,
    private val data: Array<String>,
    private val listener: (position: Int, text: String?) -> Unit
) : CenterPopupView(context) {

    override fun createContent(): View {
        val textColor = if (options.isDarkTheme) Color.WHITE else Color.DKGRAY
        val padding = XPopupUtils.dp(context, 16f)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(if (options.isDarkTheme) Color.DKGRAY else Color.WHITE)
                cornerRadius = options.popupCorner.toFloat()
            }
            if (!TextUtils.isEmpty(title)) {
                addView(TextView(context).apply {
                    text = title
                    setTextColor(textColor)
                    setPadding(padding, padding, padding, padding)
                })
            }
            data.forEachIndexed { position, text ->
                addView(TextView(context).apply {
                    this.text = text
                    setTextColor(textColor)
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        listener(position, text)
                        dismiss()
                    }
                })
            }
        }
    }
}
