/*
 * Part of the com.lxj.xpopup stand-in (see XPopup.kt). A popup is a View that covers the
 * current screen (added to the activity's decor view) and holds its content; dismiss()
 * removes it. onCreate() runs once, when the content exists; onShow() after each show.
 */
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupAnimation

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    /**
     * Only the two dismiss options, hasShadowBg, isDarkTheme and popupCorner are read in this
     * stub; blur, drag and destroyOnDismiss do nothing, unlike XPopup, which blurs the background,
     * drags popups closed and destroys them after dismissal.
     */
    class Options {
        var dismissOnTouchOutside = true
        var dismissOnBackPressed = true
        var hasShadowBg = true
        var hasBlurBg = false
        var destroyOnDismiss = false
        var enableDrag = true
        var isDarkTheme = false
        var popupCorner = 0
        var animationDuration = 0
        var popupAnimation: PopupAnimation? = null
    }

    var options = Options()
    private var content: View? = null

    init {
        isFocusableInTouchMode = true
    }

    protected open fun getImplLayoutId(): Int = 0

    /** Upper bound of the content's width in pixels; 0 leaves it unbounded. */
    protected open fun getMaxWidth(): Int = 0

    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun setupContent() {}

    protected open fun 敫欰滜灆灆滜灆滜() {}

    /** The content view: the inflated [getImplLayoutId] layout unless a popup builds its own. */
    internal open fun createContent(): View? =
        if (getImplLayoutId() == 0) null else LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)

    internal open fun contentParams(params: ViewGroup.LayoutParams?): LayoutParams =
        LayoutParams(params?.width ?: LayoutParams.WRAP_CONTENT, params?.height ?: LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER)

    open fun show(): BasePopupView {
        val host = findActivity(context) ?: return this
        if (parent != null) return this
        if (content == null) {
            content = createContent()?.also { addView(it, contentParams(it.layoutParams)) }
            setupContent()
            onCreate()
        }
        setBackgroundColor(if (options.hasShadowBg) Color.argb(0x80, 0, 0, 0) else Color.TRANSPARENT)
        (host.window.decorView as ViewGroup).addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        requestFocus()
        onShow()
        return this
    }

    /**
     * Removes the view at once; XPopup's dismiss animates first and removes the popup afterwards.
     */
    open fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val view = content ?: return
        val maxWidth = getMaxWidth()
        if (maxWidth > 0 && view.measuredWidth > maxWidth) {
            view.measure(
                MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, view.layoutParams.height)
            )
        }
    }

    // Touches reach the content first; what is left fell outside it and never reaches the screen below
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && options.dismissOnTouchOutside) {
            val bounds = Rect()
            content?.getHitRect(bounds)
            if (!bounds.contains(event.x.toInt(), event.y.toInt())) dismiss()
        }
        return true
    }

    // The back key closes the popup when allowed, and never reaches the screen below
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
        if (event.action == KeyEvent.ACTION_UP && options.dismissOnBackPressed) dismiss()
        return true
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
