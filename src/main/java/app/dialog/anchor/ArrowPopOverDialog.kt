/*
 * Every content view is wrapped in one BubbleFrame, whose padding leaves room for the arrow on one
 * side and whose onDraw paints the rounded body plus a triangle into that room. Placement runs
 * through detach(). The base class places the window, and arrowSide compares the two rectangles
 * held in placement. A changed side re-pads the frame and places it once more, and arrowCenter
 * then gives the tip's position along that edge before the frame redraws.
 */
package app.dialog.anchor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import vn.com.vng.zavi.R

/**
 * The pop-over PopOverFragment builds when fitToContents ("pop_over_show_arrow") is set: an
 * AnchorDialog whose bubble points at the anchor with a small arrow on the side that faces it. The
 * window is made transparent and the frame around the content paints the bubble, so the arrow can
 * stand out of the rounded body.
 */
class ArrowPopOverDialog(context: Context, theme: Int) : AnchorDialog(context, theme) {

    private val bubble = BubbleFrame(getContext())

    override fun setContentView(view: View) {
        // Clearing first makes a later call replace the content rather than add a second child.
        bubble.removeAllViews()
        bubble.addView(view)
        super.setContentView(bubble)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        bubble.removeAllViews()
        bubble.addView(view, params)
        super.setContentView(bubble)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating against bubble gives the root FrameLayout params from its XML, while false
        // leaves the adding to setContentView(View).
        setContentView(layoutInflater.inflate(layoutResID, bubble, false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bubble paints the body itself; the theme's window background would cover the arrow.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onCreate(savedInstanceState)
    }

    override fun detach() {
        super.detach()
        // The arrow takes room on its side, so when the side changes the window is measured and
        // placed again with that room.
        val side = arrowSide()
        if (side != bubble.side) {
            bubble.side = side
            super.detach()
        }
        // Taken after the last placement, so it matches where the window ended up.
        bubble.arrowCenter = arrowCenter(bubble.side)
        bubble.invalidate()
    }

    /**
     * The side of the placed window that faces the anchor, or NO_GRAVITY when there is no anchor
     * or the window overlaps it.
     */
    private fun arrowSide(): Int {
        if (sourceView == null) return Gravity.NO_GRAVITY
        // The rectangle from anchorLocation and anchorSize gets the arrow; the one from
        // sheetLocationInWindow and windowOffset is what it points at. E.g. y 300 to 500 against y
        // 100 to 200: top 300 >= 200, so TOP.
        val left = placement.anchorLocation[0]
        val top = placement.anchorLocation[1]
        val right = left + placement.anchorSize[0]
        val bottom = top + placement.anchorSize[1]
        val anchorLeft = placement.sheetLocationInWindow[0]
        val anchorTop = placement.sheetLocationInWindow[1]
        val anchorRight = anchorLeft + placement.windowOffset[0]
        val anchorBottom = anchorTop + placement.windowOffset[1]
        return when {
            top >= anchorBottom -> Gravity.TOP
            bottom <= anchorTop -> Gravity.BOTTOM
            left >= anchorRight -> Gravity.LEFT
            right <= anchorLeft -> Gravity.RIGHT
            else -> Gravity.NO_GRAVITY
        }
    }

    // The anchor's centre along the window edge the arrow sits on, from the window's own origin.
    private fun arrowCenter(side: Int): Int = when (side) {
        // E.g. the pointed-at rectangle at x 200 and 100 wide, with the window at x 180: 200 + 50
        // - 180 = 70 pixels from the window's left edge.
        Gravity.TOP, Gravity.BOTTOM ->
            placement.sheetLocationInWindow[0] + placement.windowOffset[0] / 2 - placement.anchorLocation[0]
        else ->
            placement.sheetLocationInWindow[1] + placement.windowOffset[1] / 2 - placement.anchorLocation[1]
    }

    private class BubbleFrame(context: Context) : FrameLayout(context) {
        /**
         * Pixels from dp, truncated: 8 dp at density 2.75 is 22.
         */
        private val arrowSize = (ARROW_SIZE_DP * resources.displayMetrics.density).toInt()
        private val radius = CORNER_RADIUS_DP * resources.displayMetrics.density
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.surface)
        }
        private val body = RectF()
        private val arrow = Path()

        var side = Gravity.NO_GRAVITY
            set(value) {
                field = value
                // Only the arrow's side is padded, so the child sits inside the body and the
                // triangle gets the strip outside it; NO_GRAVITY clears all padding.
                setPadding(
                    if (value == Gravity.LEFT) arrowSize else 0,
                    if (value == Gravity.TOP) arrowSize else 0,
                    if (value == Gravity.RIGHT) arrowSize else 0,
                    if (value == Gravity.BOTTOM) arrowSize else 0
                )
            }

        var arrowCenter = 0

        init {
            // ViewGroups skip onDraw by default; without this the bubble would paint nothing.
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            // The body is the frame minus its padding, so on the arrow's side it starts arrowSize
            // in from the edge.
            body.set(
                paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
            )
            canvas.drawRoundRect(body, radius, radius, paint)
            if (side == Gravity.NO_GRAVITY) return

            // The arrow stays clear of the rounded corners.
            val inset = radius + arrowSize
            val length = if (side == Gravity.TOP || side == Gravity.BOTTOM) width else height
            // Clamped to [inset, length - inset]; e.g. with inset 40 and width 300, 10 becomes 40
            // and 290 becomes 260. If length is under twice inset, the result is inset.
            val c = arrowCenter.toFloat().coerceAtMost(length - inset).coerceAtLeast(inset)
            val a = arrowSize.toFloat()
            arrow.reset()
            // Each triangle has a 2a base on the body edge and its tip on the frame edge, inside
            // the padded strip.
            when (side) {
                Gravity.TOP -> {
                    arrow.moveTo(c - a, body.top)
                    arrow.lineTo(c, 0f)
                    arrow.lineTo(c + a, body.top)
                }
                Gravity.BOTTOM -> {
                    arrow.moveTo(c - a, body.bottom)
                    arrow.lineTo(c, height.toFloat())
                    arrow.lineTo(c + a, body.bottom)
                }
                Gravity.LEFT -> {
                    arrow.moveTo(body.left, c - a)
                    arrow.lineTo(0f, c)
                    arrow.lineTo(body.left, c + a)
                }
                else -> {
                    arrow.moveTo(body.right, c - a)
                    arrow.lineTo(width.toFloat(), c)
                    arrow.lineTo(body.right, c + a)
                }
            }
            arrow.close()
            // The same paint as the body, so arrow and body read as one shape.
            canvas.drawPath(arrow, paint)
        }
    }

    private companion object {
        const val ARROW_SIZE_DP = 8f

        // As bg_dialog, the window background this bubble stands in for.
        const val CORNER_RADIUS_DP = 12f
    }
}
