/*
 * Inflates a layout named by an attribute at a fixed base size, centres it, and stretches it to
 * fill this frame's padded area by scaling each axis on its own. The layout id and base size come
 * from the ScalableView styleable, and the scale is worked out again on every size change.
 */
package com.ralravel.zavi.ui.dialog.loading

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import vn.com.vng.zavi.R

/**
 * Make distribution equal for custom layout, this will use FitXY method to scale view
 *
 * */
class ScalableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val layoutResId: Int
    private val baseWidth: Float
    private val baseHeight: Float
    private val contentView: View?

    init {
        val typedArray: TypedArray? = attrs?.let { context.obtainStyledAttributes(it, R.styleable.ScalableView) }
        // The indices are positions in the ScalableView styleable array: 2 is the layout, 1 the
        // base width and 0 the base height.
        layoutResId = typedArray?.getResourceId(2, 0) ?: 0
        baseWidth = typedArray?.getDimension(1, 0f) ?: 0f
        baseHeight = typedArray?.getDimension(0, 0f) ?: 0f
        typedArray?.recycle()
        // With no layout attribute, no child is added and size changes do nothing.
        contentView = if (layoutResId != 0) {
            LayoutInflater.from(context).inflate(layoutResId, this, false)
        } else {
            null
        }
        if (contentView != null) {
            addView(
                contentView, LayoutParams(baseWidth.toInt(), baseHeight.toInt()).apply {
                    gravity = Gravity.CENTER
                }
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        contentView?.run {
            // For example, a 200 px base width in a 400 px wide view with 20 px padding on each
            // side gives scaleX = (400 - 40) / 200 = 1.8. Width and height scale separately, so
            // the aspect ratio is not kept.
            scaleX = (w - paddingLeft - paddingRight) / baseWidth
            scaleY = (h - paddingTop - paddingBottom) / baseHeight
        }
    }
}
