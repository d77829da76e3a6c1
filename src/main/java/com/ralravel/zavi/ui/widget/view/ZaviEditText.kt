/*
 * A composite text field that inflates a label, an inner ZaviInnerEditText, a delete button, a
 * show-password button and a description row into this ConstraintLayout, configured from XML
 * attributes read in init. Attribute values live in private fields. onFinishInflate pushes them
 * into the child views and installs the focus, text and click listeners. The label, hint,
 * description, error and state setters store their value and then call refreshState, which redraws
 * the field from those fields. Child views are always reached through findCachedView, which
 * memoizes findViewById per id.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.resource.ids.ResourceIds

import kotlin.math.ceil

import vn.com.vng.zavi.R

open class ZaviEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Chooses the look that refreshState applies; init maps the integer attribute 1, 2 and 3 to
     * Normal, Disable and Error.
     */
    enum class State {
        Error,
        Normal,
        Disable
    }

    /**
     * Installed on the inner EditText in onFinishInflate; it drives the delete button and the
     * cursor position, and then always forwards the event to onEditTextFocusChangeListener.
     */
    private val focusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                val editText = findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText
                if (editText.text.toString().isNotEmpty() && !isPasswordInput()) {
                    // Check if text input then should show delete button
                    showDeleteButton()
                }

                // The selection reset is posted, so it runs after the current focus event has been
                // handled rather than inside it.
                if (selectionOnFocus) {
                    this@ZaviEditText.post {
                        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).setSelection(0)
                    }
                }

                // Force show keyboard
                val inputManager = editText.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT asks for the keyboard only as a non-forced request, so the input
                // method may still decline to show it.
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                // Password fields never get a delete button, so only non-password fields hide it
                // when focus is lost.
                if (!isPasswordInput()) {
                    hideDeleteButton()
                }

                // Reset the cursor to the start when focus is lost
                if (selectionOnFocus) ((findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).setSelection(
                    0,
                    0
                ))
            }

            // Forwarding focus callback
            onEditTextFocusChangeListener?.onFocusChange(
                view, hasFocus
            )
        }
    }

    /**
     * Shown under the field in Normal state; in Error state the same row shows error instead.
     */
    private var description: String? = null
    private var error: String? = null
    /**
     * Invoked from onLayout with the inner EditText's top, in pixels relative to this layout, so
     * another view can line up with the input box.
     */
    private var onAlignToInnerEditText: ((top: Int) -> Unit)? = null
    private var onEditTextFocusChangeListener: OnFocusChangeListener? = null
    private var state: State? = null
    /**
     * Null means no LengthFilter is installed by onFinishInflate.
     */
    private var maxLength: Int? = null
    private var hint: String? = null
    /**
     * Holds the XML value, not the live type of the EditText; 0 means none was given, so
     * onFinishInflate leaves the EditText's type alone.
     */
    private var inputType: Int = 0
    private var label: String? = null
    /**
     * Both margins come from XML and are applied in addView only to children constrained to the
     * parent's start or end.
     */
    private var marginEnd = 0
    private var marginStart = 0
    /**
     * Holds the XML text and the last value passed to setText; typing does not update it, which is
     * why getText reads the EditText.
     */
    private var text: String? = null
    /**
     * When true, the cursor is moved to position 0 on focus, on focus loss, and after setText on
     * an unfocused field.
     */
    private var selectionOnFocus: Boolean = false

    // 129 is the text password input type (TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD)
    private fun isPasswordInput(): Boolean {
        // An exact match is required, so a type that adds any further flag to this value is not
        // treated as a password.
        return inputType == 129
    }

    /**
     * Function to add TextWatcher directly to internal EditText.
     */
    fun addInnerTextWatcher(watcher: TextWatcher?) {
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).addTextChangedListener(watcher)
    }

    /**
     * Returns an empty string rather than null when no description has been set.
     */
    fun getDescription(): String {
        return description ?: ""
    }

    /**
     * Called for each child while init inflates the layout, which is why init reads the margins
     * before inflating. Example: with marginStart 16 px, a child whose startToStart is the parent
     * gets a start margin of 16, while a child constrained to a sibling keeps its own margin.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (marginStart != 0 || marginEnd != 0) {
            if (params is ConstraintLayout.LayoutParams) {
                params.apply {
                    if (startToStart == ConstraintLayout.LayoutParams.PARENT_ID) setMarginStart(this@ZaviEditText.marginStart)
                    if (endToEnd == ConstraintLayout.LayoutParams.PARENT_ID) setMarginEnd(this@ZaviEditText.marginEnd)
                }
            }
        }
        super.addView(child, index, params)
    }

    /**
     * Exposes the inner field as a plain EditText so callers can attach listeners or change
     * properties directly.
     */
    fun getEditText(): EditText {
        return findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText
    }

    fun getError(): String {
        return error ?: ""
    }

    /**
     * Function to hide content of internal EditText
     */
    fun maskPassword() {
        // A new PasswordTransformationMethod hides the characters, and the icon is set to match
        // the hidden state, the same icon the toggle uses when it hides.
        val editText = findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText
        editText.transformationMethod = PasswordTransformationMethod()
        (findCachedView(ResourceIds.zaviEditTextButtonShowPassword) as ImageView).setImageResource(
            R.drawable.ic_show_password
        )
        // Move the cursor to the end of the text
        val innerEditText = findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText
        // Skipped for empty text, so an empty field never gets a selection call.
        if (innerEditText.length() > 0) {
            innerEditText.setSelection(innerEditText.length())
        }
    }

    /**
     * Utility function to align the view below with
     * this ZaviEditText
     */
    fun getOnAlignToInnerEditText(): ((top: Int) -> Unit)? {
        return onAlignToInnerEditText
    }

    /**
     * Callback when inner EditText change focus state
     */
    fun getOnEditTextFocusChangeListener(): OnFocusChangeListener? {
        return onEditTextFocusChangeListener
    }

    /**
     * Null when the XML integer was not 1, 2 or 3 and setState has not been called; refreshState
     * then leaves the styling unchanged.
     */
    fun getState(): State? {
        return state
    }

    fun getText(): String {
        // Reads the live content, so it includes what the user typed, unlike the text field.
        val editText = findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText
        return editText.text.toString()
    }

    /**
     * Function to remove the delete EditText button and adjust the
     * internal EditText width back to default
     */
    fun hideDeleteButton() {
        (findCachedView(ResourceIds.zaviEditTextButtonDelete) as ImageView).visibility = View.GONE
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).let {
            // Right padding is made equal to the current left padding, releasing the space that
            // showDeleteButton reserved on the right.
            it.setPadding(
                it.paddingLeft,
                it.paddingTop,
                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).paddingLeft,
                it.paddingBottom
            )
        }
    }

    /**
     * Wires up the children after the layout has been inflated. The order matters: padding and
     * masking first, then text and input type, then the listeners, then the length filter, and
     * refreshState last so the state styling is applied on top.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()
        val editText = findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText
        // The inner EditText does not save or restore its own instance state, so its text is not
        // restored automatically when the view is recreated.
        editText.isSaveEnabled = false
        hideDeleteButton()
        if (isPasswordInput()) {
            (findCachedView(ResourceIds.zaviEditTextButtonShowPassword) as ImageView).visibility = View.VISIBLE
            (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).let {
                val metrics = context.resources.displayMetrics
                // 48 dp in pixels, rounded up, e.g. density 2.75 gives ceil(132.0) = 132 px of
                // right padding, leaving room for the show-password button.
                val buttonSize = ceil(metrics.density.toDouble() * 48.0).toInt()
                it.setPadding(
                    it.paddingLeft, it.paddingTop, buttonSize, it.paddingBottom
                )
            }
            maskPassword()
        }

        // Apply the text set from XML
        text?.let {
            (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).setText(it)
        }
        // Apply the input type set from XML
        inputType.let {
            // 0 is the "not set" value from init, so the EditText keeps the input type it got from
            // the layout.
            if (it != 0) {
                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).inputType = it
            }
        }
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).onFocusChangeListener = focusChangeListener
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).addTextChangedListener(object :
            EmptyTextWatcher() {
            // Shows the delete button as soon as the text becomes non-empty and hides it once the
            // field is cleared.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (isPasswordInput()) return // Ignore if password
                if (sequence != null && sequence.isNotEmpty()) {
                    showDeleteButton()
                } else {
                    hideDeleteButton()
                }
            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs after onTextChanged, so when text changes on an unfocused field the button
                // that onTextChanged showed is hidden again. Example: setText("abc") while
                // unfocused shows and then hides it, so no button is left behind.
                if ((findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).isFocused || isPasswordInput()
                ) return // Ignore if user typing
                hideDeleteButton()
            }
        })

        //Set event cho nut xoa
        (findCachedView(ResourceIds.zaviEditTextButtonDelete) as ImageView).setOnClickListener {
            (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).setText("")
        }
        //Set event cho nut hien mat khau
        (findCachedView(ResourceIds.zaviEditTextButtonShowPassword) as ImageView).setOnClickListener {
            (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).let {
                // The selection is saved before the transformation method is swapped, so the
                // cursor can be put back where it was.
                val selectionStart = it.selectionStart
                val selectionEnd = it.selectionEnd
                // The current transformation method decides the direction: a masked field is
                // revealed, and any other method is masked again, each time with the matching
                // icon.
                if (it.transformationMethod is PasswordTransformationMethod) {
                    it.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    (findCachedView(ResourceIds.zaviEditTextButtonShowPassword) as ImageView).setImageResource(
                        R.drawable.ic_show_password2
                    )
                } else {
                    it.transformationMethod = PasswordTransformationMethod()
                    (findCachedView(ResourceIds.zaviEditTextButtonShowPassword) as ImageView).setImageResource(
                        R.drawable.ic_show_password
                    )
                }
                // A selection of -1 means the field has no cursor, so nothing is restored.
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    // we need to set the selection, because when changing the transformation
                    // method, the cursor changes its position to the start.
                    it.setSelection(selectionStart, selectionEnd)
                }
            }
        }
        // Applied last, after the input type has been set, so the LengthFilter is installed on the
        // final filter list.
        maxLength?.let { max ->
            setMaxLength(max)
        }
        //Reset UI
        refreshState()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Fires only when this layout's bounds changed, so the callback gets the new top once per
        // size or position change and not on every pass.
        if (changed) (onAlignToInnerEditText)?.invoke((findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).top)
    }

    /**
     * Rebuilds the label, hint and state visuals from the stored fields. A null label hides the
     * label row, while a null hint leaves any hint already on the EditText in place.
     */
    open fun refreshState() {
        // Update label state
        if (label != null) {
            (findCachedView(ResourceIds.zaviEditTextLabel) as TextView).apply {
                text = label
                visibility = View.VISIBLE
            }
        } else {
            (findCachedView(ResourceIds.zaviEditTextLabel) as TextView).visibility = View.GONE
        }

        hint?.let {
            (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).hint = it
        }

        // Update state
        when (state) {
            // Uses the error background and RL300 for the focus shadow, the icon tint and the
            // description text, and shows error in the description row even when it is null.
            State.Error -> {
                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).apply {
                    background = ContextCompat.getDrawable(this@ZaviEditText.context, R.drawable.edit_text_error_bg)
                    setFocusedColor(ContextCompat.getColor(this@ZaviEditText.context, R.color.RL300))
                }

                (findCachedView(ResourceIds.zaviEditTextDescriptionIcon) as ImageView).visibility = View.VISIBLE
                (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).text = error
                (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).visibility = View.VISIBLE

                (findCachedView(ResourceIds.zaviEditTextDescriptionIcon) as ImageView).setColorFilter(
                    ContextCompat.getColor(context, R.color.RL300)
                )
                (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).setTextColor(
                    ContextCompat.getColor(context, R.color.RL300)
                )
            }
            // Re-enables input, so switching from Disable back to Normal makes the field editable
            // again.
            State.Normal -> {
                // Set UI state for normal
                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).apply {
                    background = ContextCompat.getDrawable(this@ZaviEditText.context, R.drawable.edit_text_bg_selector)
                    setFocusedColor(ContextCompat.getColor(this@ZaviEditText.context, R.color.BL300))
                }

                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).isEnabled = true

                // Show / Hide description
                if (!description.isNullOrEmpty()) {
                    (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).text = description
                    (findCachedView(ResourceIds.zaviEditTextDescriptionIcon) as ImageView).setColorFilter(
                        ContextCompat.getColor(context, R.color.NL600)
                    )
                    (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).setTextColor(
                        ContextCompat.getColor(context, R.color.NL600)
                    )

                    (findCachedView(ResourceIds.zaviEditTextDescriptionIcon) as ImageView).visibility =
                        View.VISIBLE
                    (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).text = description
                    (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).visibility =
                        View.VISIBLE
                } else {
                    (findCachedView(ResourceIds.zaviEditTextDescriptionIcon) as ImageView).visibility = View.INVISIBLE
                    (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).visibility =
                        View.INVISIBLE
                }
            }
            // Disables input and hides the description row while keeping its space. The focus
            // color set by an earlier state is left as it was.
            State.Disable -> {
                // Set UI state for disabled
                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).apply {
                    background = ContextCompat.getDrawable(this@ZaviEditText.context, R.drawable.edit_text_bg_selector)
                }

                (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).apply {
                    isEnabled = false
                }

                (findCachedView(ResourceIds.zaviEditTextDescriptionIcon) as ImageView).visibility = View.INVISIBLE
                (findCachedView(ResourceIds.zaviEditTextDescription) as TextView).visibility =
                    View.INVISIBLE
            }
            null -> {}
        }
    }

    fun setDescription(description: String?) {
        this.description = description
        refreshState()
    }

    /**
     * Stores the message and switches to State.Error in one call; calling setState(State.Normal)
     * returns the field to its normal look.
     */
    fun setError(error: String?) {
        this.error = error
        setState(State.Error)
    }

    fun setHint(hint: String?) {
        this.hint = hint
        refreshState()
    }

    fun setLabel(name: String?) {
        label = name
        refreshState()
    }

    /**
     * Replaces any existing LengthFilter and keeps every other filter. Example: [AllCaps,
     * LengthFilter(10)] with setMaxLength(20) becomes [AllCaps, LengthFilter(20)].
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength

        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).let {
            val oldFilters: Array<InputFilter> = it.filters ?: emptyArray()
            val newFilters = ArrayList<InputFilter>()
            for (filter in oldFilters) {
                if (filter !is InputFilter.LengthFilter) {
                    newFilters.add(filter)
                }
            }
            newFilters.apply {
                add(InputFilter.LengthFilter(maxLength))
            }
            // The result always ends with exactly one LengthFilter, whatever the old array held.
            it.filters = newFilters.toTypedArray()
        }
    }

    /**
     * Utility function to align the view below with
     * this ZaviEditText
     */
    fun setOnAlignToInnerEditText(onAlignToInnerEditText: ((top: Int) -> Unit)?) {
        this.onAlignToInnerEditText = onAlignToInnerEditText
    }

    /**
     * Callback when inner EditText change focus state
     */
    fun setOnEditTextFocusChangeListener(onFocusChangeListener: OnFocusChangeListener?) {
        this.onEditTextFocusChangeListener = onFocusChangeListener
    }

    /**
     * The index is passed straight to EditText.setSelection, so it must lie within the current
     * text length.
     */
    fun setSelection(selection: Int) {
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).setSelection(selection)
    }

    fun setState(state: State?) {
        this.state = state
        refreshState()
    }

    /**
     * The value is also stored in text, so if this runs before onFinishInflate, that method
     * applies it again to the EditText.
     */
    fun setText(edittextContent: String?) {
        text = edittextContent
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).apply {
            setText(edittextContent)
            // The reset is skipped while the field is focused, so the cursor is not moved under
            // the user while they type.
            if (selectionOnFocus && !isFocused) {
                val editText = this
                post {
                    editText.setSelection(0)
                }
            }
        }
    }

    /**
     * Function to show delete EditText button and adjust the
     * internal EditText width to fits the delete button
     */
    fun showDeleteButton() {
        (findCachedView(ResourceIds.zaviEditTextButtonDelete) as ImageView).visibility = View.VISIBLE
        (findCachedView(ResourceIds.zaviInnerEditText) as ZaviInnerEditText).let {
            val metrics = context.resources.displayMetrics
            // 48 dp converted to pixels and rounded up, the same width that onFinishInflate
            // reserves for the show-password button.
            val buttonSize = ceil(metrics.density.toDouble() * 48.0).toInt()
            it.setPadding(
                it.paddingLeft, it.paddingTop, buttonSize, it.paddingBottom
            )
        }
    }
    /**
     * Created on first lookup and lives as long as this view.
     */
    private var viewCache: HashMap<Int, View?>? = null
    open fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // getOrPut treats a stored null as missing, so an id that findViewById cannot resolve is
        // searched again on every call instead of being cached.
        return cache.getOrPut(id) {
            findViewById(id)
        }
    }

    init {
        // All attributes are read before inflate, because addView needs the margins while the
        // children are added.
        val att = getContext().obtainStyledAttributes(
            attrs, R.styleable.ZaviEditText
        )
        label = att.getString(9)
        text = att.getString(7)
        hint = att.getString(4)
        description = att.getString(1)
        // A missing value defaults to 1 (Normal); any other number leaves state null.
        when (att.getInteger(8, 1)) {
            1 -> state = State.Normal
            2 -> state = State.Disable
            3 -> state = State.Error
        }
        inputType = att.getInteger(0, 0)
        // hasValue keeps an absent attribute as null, so no length limit is imposed unless XML
        // asks for one.
        maxLength = if (att.hasValue(5)) {
            att.getInteger(5, 10)
        } else {
            null
        }
        selectionOnFocus =
            att.getBoolean(6, false)
        marginStart = att.getDimension(3, 0f).toInt()
        marginEnd = att.getDimension(2, 0f).toInt()
        // Recycling returns the TypedArray to the framework, so it must not be read after this
        // line.
        att.recycle()
        // The layout is attached directly to this view, so every child goes through the addView
        // override above.
        inflate(context, R.layout.edittext_zavi, this)
    }

    /**
     * Gives empty implementations of beforeTextChanged and onTextChanged, so a subclass must
     * supply only afterTextChanged.
     */
    abstract class EmptyTextWatcher : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence?, start: Int, before: Int, count: Int
        ) {
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
