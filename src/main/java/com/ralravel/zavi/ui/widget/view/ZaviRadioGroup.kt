package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The app's radio group (the chat options); its buttons are ZaviRadioButtons.
 */
class ZaviRadioGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RadioGroup(context, attrs)
