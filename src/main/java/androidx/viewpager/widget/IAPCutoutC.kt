/*
 * Clips a page's drawing to a circle of the given radius centred at the top, joined to a
 * full-width rectangle below it. The canvas state is saved before children are dispatched and
 * restored afterwards.
 */
package androidx.viewpager.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.core.content.res.ResourcesCompat

import com.lanrezo.online.R

class IAPCutoutC(val context: Context, val radius: Float) : PageClipper {
    private val path = Path()
    private var save: Int = 0
    private val paint = Paint().apply {
        color = ResourcesCompat.getColor(context.resources, R.color.health_turquoise, null)
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = context.resources.displayMetrics.density * 2
    }

    override fun beforeDispatch(measuredWidth: Int, measuredHeight: Int, scrollX: Int, canvas: Canvas) {
        path.reset()
        // The circle's centre is shifted by scrollX so the cutout stays centred in the visible
        // area; for example, width 400, scrollX 800 and radius 40 put the centre at (1000, 40).
        path.addCircle(measuredWidth / 2f + scrollX, radius, radius, Path.Direction.CCW)
        path.addRect(scrollX.toFloat(), radius * 2, (measuredWidth + scrollX).toFloat(), measuredHeight.toFloat(), Path.Direction.CCW)
        // The save count is kept so afterDispatch undoes exactly this clip, so beforeDispatch must
        // run before afterDispatch.
        save = canvas.save()
        canvas.clipPath(path)
    }

    override fun afterDispatch(canvas: Canvas) {
        canvas.restoreToCount(save)
    }

    override fun drawForeground(measuredWidth: Int, measuredHeight: Int, scrollX: Int, canvas: Canvas) {
    }
}
