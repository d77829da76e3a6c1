/*
 * Builds a meeting card: it inflates a layout holding a meeting list, date and time labels, a
 * "view all" link, a progress bar and an empty state made of an image and a clickable guide text.
 * Callers push data through setMeetings, setDate and setTime and toggle the empty and progress
 * states. setItemActionHandler sends item clicks, "view all" clicks and guide clicks to one
 * handler as Message2 values that differ by action string. The empty state is laid out again at
 * construction and after every configuration change, and a pre-draw listener is registered only
 * while the view is attached.
 */
package com.ralravel.zavi.ui.widget.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.Message2
import app.call.participant.MeetingCardAdapter
import vn.com.vng.zavi.R
import kotlin.math.ceil
import app.util.ActivityUtils
import app.widget.MeetingPreDrawListener

class ZaviCardMeeting @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * The same instance is bound to the RecyclerView in onFinishInflate, so replacing it after
     * inflation does not rebind the list.
     */
    var adapter = MeetingCardAdapter()

    /**
     * Added to the view tree observer in onAttachedToWindow and removed in onDetachedFromWindow.
     */
    private val preDrawListener = MeetingPreDrawListener(this)
    /**
     * Nothing in this class sets it to true; onConfigurationChanged resets it to false after the
     * layout has been rebuilt.
     */
    var needsRelayout = false

    init {
        // Inflates with this view as parent, and must run before updateLayoutForOrientation, which
        // looks up views from this layout.
        View.inflate(context, R.layout.cardview_zavi_meeting, this)
        updateLayoutForOrientation()
    }

    /**
     * Each click sends a Message2 with no model, the view-all action string and an empty third
     * argument.
     */
    class ViewAllClickListener(private val handler: (Message2<MeetingCardAdapter.MeetingCardUiModel?>) -> Unit) :
        OnClickListener {
        override fun onClick(view: View?) {
            handler(Message2(null, "action_click_view_all_meeting", ""))
        }
    }

    /**
     * Picks the portrait or landscape guide string from the current orientation and fills both
     * placeholders with "#". The span is built only here, so it is not rebuilt after an
     * orientation change.
     */
    private fun setOnClickEmptyGuide(handler: (Message2<MeetingCardAdapter.MeetingCardUiModel?>) -> Unit) {
        val message = context.getString(
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                R.string.empty_meeting_guide
            else R.string.empty_meeting_guide_land,
            "#", "#"
        )
        // The two "#" tokens mark the clickable range; they are removed from the shown text.
        val startIndex = message.indexOf("#")
        // The -1 accounts for the first "#" being removed. For "ab#cd#e", startIndex is 2 and the
        // second "#" is at 5, so stopIndex is 4; the cleaned text "abcde" is then spanned over [2,
        // 4), which is "cd". Both tokens must be present.
        val stopIndex = message.indexOf("#", startIndex + 1) - 1

        val tagsRegex = "#".toRegex()
        val cleanMessage = message.replace(tagsRegex, "")
        val spannableString = SpannableString(cleanMessage)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                handler(Message2(null, "action_click_empty_meeting_guide", ""))
            }

            // Drops the link underline and uses the BI300 colour for the clickable range.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context, R.color.BI300)
            }
        }, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val text = findViewById<TextView>(R.id.txtEmptyMeetingGuide)
        // Without a LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        text.movementMethod = LinkMovementMethod()
        text.text = spannableString
        // Hides the press highlight drawn over the tapped span.
        text.highlightColor = Color.TRANSPARENT
    }

    /**
     * The "view all" link is set INVISIBLE rather than GONE, so it keeps its space while the empty
     * state shows. The list itself is not hidden here.
     */
    fun setEmptyVisible(show: Boolean) {
        if (show) {
            ActivityUtils.showView(findViewById<View>(R.id.emptyLayout))
            findViewById<TextView>(R.id.tvViewAllMeeting).visibility = View.INVISIBLE
        } else {
            ActivityUtils.hideView(findViewById<View>(R.id.emptyLayout))
            findViewById<TextView>(R.id.tvViewAllMeeting).visibility = View.VISIBLE
        }
    }

    fun setProgressVisible(show: Boolean) {
        if (show) {
            ActivityUtils.showView(findViewById<ProgressBar>(R.id.progressBar))
        } else {
            ActivityUtils.hideView(findViewById<ProgressBar>(R.id.progressBar))
        }
    }

    // Places the image above the guide text when the screen is taller than wide, beside it otherwise.
    fun updateLayoutForOrientation() {
        // Returns without doing anything if the empty layout is not a ConstraintLayout.
        val viewGroup = findViewById<View>(R.id.emptyLayout)
        if (viewGroup !is ConstraintLayout) return

        // Compares the dp sizes rather than the orientation flag. A square screen, where width
        // equals height, takes the side-by-side branch.
        val screenHeight = resources.configuration.screenHeightDp
        val screenWidth = resources.configuration.screenWidthDp
        if (screenWidth < screenHeight) {
            ConstraintSet().apply {
                clone(viewGroup)
                // The 2dp margins are rounded up to whole pixels; at density 2.625, 2 × 2.625 =
                // 5.25 becomes 6 px.
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.TOP,
                    ceil(2.0 * context.resources.displayMetrics.density).toInt()
                )
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.BOTTOM,
                    ceil(2.0 * context.resources.displayMetrics.density).toInt()
                )
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.START,
                    0
                )
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.END,
                    0
                )

                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                // The image ends at the horizontal guideline, and the text starts below it (second
                // connect below), which stacks them.
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.BOTTOM,
                    findViewById<Guideline>(R.id.gl_horizontal).id,
                    ConstraintSet.BOTTOM
                )
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                connect(
                    findViewById<TextView>(R.id.txtEmptyMeetingGuide).id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(
                    findViewById<TextView>(R.id.txtEmptyMeetingGuide).id,
                    ConstraintSet.TOP,
                    findViewById<Guideline>(R.id.gl_horizontal).id,
                    ConstraintSet.BOTTOM
                )
            }.also {
                // clone copied the current constraints, so only the margins and connections set
                // above change.
                it.applyTo(viewGroup)
                viewGroup.setConstraintSet(null)
            }
            // The stacked layout needs no padding around the text; the other branch adds 10dp
            // above and below it.
            findViewById<TextView>(R.id.txtEmptyMeetingGuide).setPadding(0, 0, 0, 0)
        } else {
            ConstraintSet().apply {
                clone(viewGroup)
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.TOP,
                    ceil(2.0 * context.resources.displayMetrics.density).toInt()
                )
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.BOTTOM,
                    ceil(2.0 * context.resources.displayMetrics.density).toInt()
                )
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.START,
                    ceil(2.0 * context.resources.displayMetrics.density).toInt()
                )
                setMargin(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.END,
                    ceil(2.0 * context.resources.displayMetrics.density).toInt()
                )
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                // The image spans the full height, between the parent start and the vertical
                // guideline. The text starts at that guideline, which places the two side by side.
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(
                    findViewById<ImageView>(R.id.imgEmpty).id,
                    ConstraintSet.END,
                    findViewById<Guideline>(R.id.gl_vertical).id,
                    ConstraintSet.START
                )
                connect(
                    findViewById<TextView>(R.id.txtEmptyMeetingGuide).id,
                    ConstraintSet.START,
                    findViewById<Guideline>(R.id.gl_vertical).id,
                    ConstraintSet.END
                )
                connect(
                    findViewById<TextView>(R.id.txtEmptyMeetingGuide).id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
            }.also {
                it.applyTo(viewGroup)
                viewGroup.setConstraintSet(null)
            }
            // The 10dp padding is rounded up the same way; at density 3 it is 30 px above and
            // below.
            findViewById<TextView>(R.id.txtEmptyMeetingGuide).setPadding(
                0,
                ceil(10.0 * context.resources.displayMetrics.density).toInt(),
                0,
                ceil(10.0 * context.resources.displayMetrics.density).toInt()
            )
        }
    }

    override fun onAttachedToWindow() {
        // Registers only while the observer is alive, since a dead observer would throw.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
        super.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the empty-state constraints for the new screen size, then clears the relayout
        // flag.
        updateLayoutForOrientation()
        needsRelayout = false
    }

    override fun onDetachedFromWindow() {
        // Mirrors the registration in onAttachedToWindow so the listener does not outlive the
        // attachment.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }

        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<RecyclerView>(R.id.rvMeetings).apply {
            setHasFixedSize(true)
            // Vertical scrolling is turned off, so the rows never scroll inside the card.
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = this@ZaviCardMeeting.adapter
        }
    }

    fun setDate(date: String) = findViewById<TextView>(R.id.tvDate).run { text = date }

    /**
     * One handler serves item clicks, "view all" and the empty guide. The guide text is only
     * filled in here, so it stays at its layout default until this is called.
     */
    fun setItemActionHandler(handler: (Message2<MeetingCardAdapter.MeetingCardUiModel?>) -> Unit) {
        adapter.onItemClick = handler
        findViewById<TextView>(R.id.tvViewAllMeeting).setOnClickListener(ViewAllClickListener(handler))
        setOnClickEmptyGuide(handler)
    }

    /**
     * Replaces the adapter's list contents in place, copying the caller's elements, then redraws
     * every row.
     */
    fun setMeetings(meetings: List<MeetingCardAdapter.MeetingCardUiModel>) {
        adapter.meetings.run {
            clear()
            addAll(meetings)
        }
        adapter.notifyDataSetChanged()
    }

    fun setTime(time: String) = findViewById<TextView>(R.id.tvTime).run { text = time }
}
