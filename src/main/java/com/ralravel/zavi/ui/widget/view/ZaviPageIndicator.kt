/*
 * A View that measures to fit one dot per adapter item and draws them in a row, white for the
 * current page and translucent white for the rest. setViewPager registers a page-change callback
 * that moves the highlight. updatePageCount re-reads the count from the pager's adapter; it runs
 * on setViewPager and on each adapter event that adapterDataObserver passes on.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * One dot per page of a ViewPager2, the current page's dot filled. The pager's adapter reports
 * page-count changes through adapterDataObserver.
 */
class ZaviPageIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager2? = null
    private var pageCount = 0
    private var currentPage = 0

    private val dotRadius = resources.displayMetrics.density * 3f
    private val dotSpacing = resources.displayMetrics.density * 8f
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0xff, 0xff, 0xff) }

    /**
     * This class never registers it itself. Moves and range changes are not passed on, since they
     * do not alter itemCount.
     */
    val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updatePageCount()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updatePageCount()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updatePageCount()
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }

    fun setViewPager(pager: ViewPager2) {
        // Unregisters from the previous pager first, so after a switch the old pager no longer
        // moves the dots.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = pager
        pager.registerOnPageChangeCallback(pageChangeCallback)
        currentPage = pager.currentItem
        updatePageCount()
    }

    private fun updatePageCount() {
        // No pager or no adapter counts as zero pages, which measures to zero width.
        val count = viewPager?.adapter?.itemCount ?: 0
        if (count != pageCount) {
            pageCount = count
            // A new count changes the measured width, so layout is requested; the same count only
            // needs a redraw.
            requestLayout()
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With 3 pages at density 2 (radius 6, spacing 16): 3 * 12 + 2 * 16 = 68 pixels, plus
        // padding.
        val width = if (pageCount == 0) 0 else (pageCount * dotRadius * 2 + (pageCount - 1) * dotSpacing).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((dotRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        for (i in 0 until pageCount) {
            // At density 2, dot 1 is centred at paddingLeft + 6 + 1 * (12 + 16) = paddingLeft +
            // 34.
            val cx = paddingLeft + dotRadius + i * (dotRadius * 2 + dotSpacing)
            // A currentPage at or beyond pageCount highlights no dot.
            canvas.drawCircle(cx, cy, dotRadius, if (i == currentPage) selectedPaint else paint)
        }
    }
}
