package app.dialog.anchor

import android.content.Context

// The dialogs' theme for a presentation style; the body is PopOverFragment's shared one.
fun resolveThemeResourceId(context: Context, theme: Int, idAttr: Int): Int =
    PopOverFragment.resolveThemeResourceId(context, theme, idAttr)
