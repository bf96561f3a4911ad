/*
 * Draws a pill-shaped horizontal progress bar: a rounded track across the full width, with a
 * rounded fill over it whose length comes from a 0–100 percentage. onMeasure takes the view's size
 * from the measure specs. setCurProgress scales the fill to that size and asks for a redraw.
 */
package com.dranedor.ddbz.shelf.splash.elment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import guard.core.text.decode.StringDecoder

class SplashProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Default size, used until onMeasure replaces both values with the laid-out size.
     */
    private var viewWidth = ConvertUtils.dp2px(218f)//view宽度
    private var barHeight = ConvertUtils.dp2px(10f)//bar高度
    private var trackPaint = Paint()//轨道画笔
    private var progressPaint = Paint()//进度画笔
    private var progressWidth = 0f//进度宽度
    init {
        trackPaint.color = Color.parseColor(StringDecoder.decode(""))
        progressPaint.color = Color.parseColor(StringDecoder.decode(""))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The track is a circle of radius barHeight/2 at each end, joined by a rectangle running
        // between the two circle centres.
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, trackPaint);
        canvas?.drawRect(barHeight / 2f, 0f, viewWidth.toFloat() - barHeight / 2, barHeight.toFloat(), trackPaint)
        canvas?.drawCircle(viewWidth - barHeight / 2f, barHeight / 2f, barHeight / 2f, trackPaint);
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint);
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + progressWidth, barHeight.toFloat(), progressPaint)
        // The right cap sits at barHeight/2 + progressWidth, so at 100 it lands exactly on the
        // track's right cap.
        canvas?.drawCircle(barHeight / 2f + progressWidth, barHeight / 2f, barHeight / 2f, progressPaint);
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec sizes are used whatever the measure mode, overriding what super.onMeasure set.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(viewWidth, barHeight)
    }

    fun setCurProgress(progress: Float) {
        // Only the distance between the two cap centres is scaled, e.g. width 600, height 30,
        // progress 50 gives 285, placing the fill's cap centre at 300.
        progressWidth = (viewWidth - barHeight) * (progress / 100f)
        invalidate()
    }
}
