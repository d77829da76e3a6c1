/*
 * Formats a meeting ID field into groups of four characters joined by dashes, while realText
 * returns the input without dashes. After each edit the watcher detaches itself, rewrites the
 * text, moves the cursor to the matching spot and attaches again, so its own setText does not
 * re-enter it.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View

import app.resource.ids.ResourceIds

import java.util.HashMap

class ZaviMeetingIdEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ZaviEditText(context, attrs, defStyleAttr) {
    companion object

    val realText: String
        get() = getText().asIterable().filterNot { it == '-' }.joinToString(separator = "")

    override fun onFinishInflate() {
        super.onFinishInflate()
        addInnerTextWatcher(object : ZaviEditText.EmptyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).removeTextChangedListener(
                    this)
                val separator = "-"
                val inputString = (s?.toString() ?: "").asIterable()
                    .filterNot { it == '-' }.joinToString(separator = "")
                // Groups the digits by four, separated by dashes
                val formatStr = inputString.chunked(4).joinToString(separator = separator)

                // The cursor is read before setText, so it refers to positions in the unformatted
                // text.
                val cursorPosition = getEditText().selectionStart
                setText(formatStr)

                // Example: typing 5 into "1234" gives "12345" with the cursor at 5, formatted as
                // "1234-5". Five digits lie before the cursor, one dash precedes them in the
                // formatted text, so the cursor moves to 6.
                val digitsBefore = (s?.toString() ?: "").take(maxOf(cursorPosition, 0)).count { it != '-' }
                // digitsBefore / 4 counts the dashes placed before the cursor; a negative cursor,
                // meaning no selection, is kept and then moved to the end below.
                var newCursorPos = if (cursorPosition < 0) cursorPosition else digitsBefore + digitsBefore / 4

                // Out of range goes to the end. A cursor just after a dash steps back before it: 8
                // digits before the cursor give 10 in "1234-5678-9", where index 9 is a dash, so
                // it becomes 9.
                if (newCursorPos < 0 || newCursorPos > formatStr.length) newCursorPos =
                    formatStr.length
                else if (newCursorPos > 0 && formatStr[newCursorPos - 1] == '-') newCursorPos--
                setSelection(newCursorPos)

                // Reattaches the watcher that was removed at the top of this method.
                addInnerTextWatcher(this);
            }

        });
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same per-id lookup cache, overriding the ZaviEditText version; missing views are searched
     * for again on every call.
     */
    override fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView = viewCache!![resId]
        if (cachedView == null) {
            cachedView = findViewById(resId)
            viewCache!![resId] = cachedView
        }

        return cachedView
    }
}
