/*
 * Makes a checkbox from an image and an optional description. The checked state and description
 * come from XML attributes, and a click toggles the state unless android:clickable is false. The
 * checked state is mirrored into isSelected so drawables can change with it, and each real change
 * is passed to the listener.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class ZaviCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs) {

    /**
     * Calls the new listener at once with the current state, so it starts in sync.
     */
    var onCheckedChangeListener: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(isChecked)
        }

    var description: String = ""

    var isChecked: Boolean = false
        set(value) {
            // Repeated writes of the same value do nothing and do not notify the listener.
            if (field != value) {
                field = value
                isSelected = field
                onCheckedChangeListener?.invoke(value)
            }
        }

    private var clickable = false

    init {
        View.inflate(context, R.layout.checkbox_zavi, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZaviCheckBox)
        // The constructor runs before any listener can be set, so this initial value raises no
        // callback.
        isChecked = typedArray.getBoolean(1, false)
        description = typedArray.getString(0).orEmpty()
        val clickableArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.clickable))
        // Treated as clickable when the attribute is absent.
        clickable = clickableArray.getBoolean(0, true)
        clickableArray.recycle()
        typedArray.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (clickable) {
            setOnClickListener {
                // Checks clickable again at click time, although nothing in this class changes it
                // after init.
                if (clickable) {
                    isChecked = !isChecked
                }
            }
        }
        if (description.isEmpty()) {
            ActivityUtils.hideView(findViewById<TextView>(R.id.txtDescription))
        } else {
            ActivityUtils.showView(findViewById<TextView>(R.id.txtDescription))
            findViewById<TextView>(R.id.txtDescription).text = description
        }
    }

    /**
     * Passes the enabled state to the image and the text so both show it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<ImageView>(R.id.imgChk).isEnabled = enabled
        findViewById<TextView>(R.id.txtDescription).isEnabled = enabled
    }
}
