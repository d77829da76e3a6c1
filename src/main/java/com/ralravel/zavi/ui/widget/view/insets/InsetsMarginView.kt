package com.ralravel.zavi.ui.widget.view.insets

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * An invisible spacer in a sheet's layout: the sheet sets its height, which gives the sheet its size.
 */
class InsetsMarginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs)
