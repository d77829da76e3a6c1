/*
 * An AppCompatEditText whose outline is a rounded rectangle built from its background bounds and
 * shifted up by 3 dp. On API 28 and above it installs that outline and sets the ambient and spot
 * shadow colors, and drawableStateChanged raises the elevation while focused, so the field casts a
 * colored shadow only while it has focus. ZaviEditText calls setFocusedColor from refreshState to
 * change that shadow color for each state.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatEditText

import kotlin.math.ceil

import vn.com.vng.zavi.R

class ZaviInnerEditText
constructor(context: Context, attrs: AttributeSet?) :
    AppCompatEditText(context, attrs, androidx.appcompat.R.attr.editTextStyle) {

    private val outlineProvider = InsetRoundRectOutline(
        offsetY = -ceil(resources.displayMetrics.density.toDouble() * 3.0).toInt(),
        cornerRadius = ceil(resources.displayMetrics.density.toDouble() * 6.0).toInt().toFloat()
    )

    // bounds is a single Rect reused on every call; if the view has no background, copyBounds is
    // skipped and the previous rectangle is used again.
    class InsetRoundRectOutline(
        private val bounds: Rect = Rect(),
        private var widthScale: Float = 1f,
        private var heightScale: Float = 1f,
        private var offsetY: Int,
        private val cornerRadius: Float
    ) : ViewOutlineProvider() {

        override fun getOutline(view: View?, outline: Outline?) {
            view?.background?.copyBounds(bounds)
            bounds.insetProportionally(widthScale, heightScale)
            bounds.offset(0, offsetY)
            outline?.setRoundRect(bounds, cornerRadius)
        }

        // Shrinks the rectangle around its center. Example: 400 x 120 with widthScale 0.9 gives
        // newWidth 360, insetX 20, so left and right move to 20 and 380. The default scales of 1
        // leave it unchanged.
        private fun Rect.insetProportionally(widthScale: Float, heightScale: Float) {
            val newWidth = width() * widthScale
            val newHeight = height() * heightScale
            val insetX = ((width() - newWidth) / 2f)
            val insetY = ((height() - newHeight) / 2f)

            // Modifies the rect in place
            set(
                (left + insetX).toInt(),
                (top + insetY).toInt(),
                (right - insetX).toInt(),
                (bottom - insetY).toInt()
            )
        }
    }

    private var focusedColor: Int = 0xFF0068FF.toInt()

    /**
     * Slightly change the Android EditText outline provider
     * to support Android 9+
     */
    init {
        // Shadow colors and the custom outline are set only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            outlineAmbientShadowColor = getContext().getColor(R.color.BL300)
            outlineSpotShadowColor = getContext().getColor(R.color.BL300)
            setOutlineProvider(this.outlineProvider)
        }
    }

    public override fun drawableStateChanged() {
        // Add shadow on focus state
        shadowColor

        super.drawableStateChanged()

        // Focus raises the view by 10 dp in pixels on API 28 and above only, while losing focus
        // resets elevation to 0 on every API level.
        if (isFocused) {
            // Raise the view to show shadow
            if (Build.VERSION.SDK_INT >= 28) {
                elevation = ceil(resources.displayMetrics.density.toDouble() * 10.0).toInt().toFloat()
            }
        } else {
            // Cancel the view raise
            elevation = 0f
        }

    }

    fun getFocusedColor(): Int {
        return focusedColor
    }

    // The value is always stored, but it affects the shadow only on API 28 and above.
    fun setFocusedColor(value: Int) {
        focusedColor = value

        // Update color that represent selected state
        if (Build.VERSION.SDK_INT >= 28) {
            outlineAmbientShadowColor = value
            outlineSpotShadowColor = value
        }
    }
}
