/*
 * Draws a circle in the base color with a blue pie slice over it. drawArc takes two angles in
 * radians, stores them in degrees and calls invalidate so onDraw repaints the slice.
 */
package com.lannedor.controller

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI

class ArcImage(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val res: Resources = resources
    private val paint = Paint()
    private val dp: Float = resources.displayMetrics.density
    /**
     * A fixed 300dp square at the view's top-left, so the circle ignores the view's measured size.
     */
    private var oval1 = RectF(0f, 0f, 300f * dp, 300f * dp)

    private var drawAngle1: Float = 270F
    private var drawAngle2: Float = 90F

    override fun onDraw(canvas: Canvas) {
        // 1.원 배경색
        paint.color = res.getColor(R.color.base, context.theme)
        canvas.drawArc(oval1, 0f, 360f, true, paint)

        // 2. 호
        paint.color = res.getColor(R.color.blue, context.theme)
        canvas.drawArc(oval1, drawAngle1, drawAngle2-drawAngle1, true, paint)
        paint.isAntiAlias = true
    }

    fun drawArc(angle1: Double, angle2: Double) {
        this.drawAngle1 = (angle1 / PI * 180).toFloat()
        this.drawAngle2 = (angle2 / PI * 180).toFloat()
        // Keeps the sweep positive across the 0° line: angles 3π/2 and π/2 give 270° and 450°, a
        // 180° sweep.
        if (angle2 < angle1) {
            this.drawAngle2 += 360.0f
        }
        invalidate()
    }
}
