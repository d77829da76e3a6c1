/*
 * Provides height animations that grow or shrink a view, and listeners that record in a shared
 * weak map which views are mid-animation and in which direction. An expand pairs ExpandAnimation
 * with ExpandAnimationListener: the listener sets the height to one pixel and shows the view, the
 * animation raises layoutParams.height each frame, and the map entry is removed at the end. A
 * collapse runs the other way and sets the view to GONE only when the animation ends.
 */
package com.ralravel.zavi.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import java.util.WeakHashMap

enum class AnimationState {
    EXPAND,
    COLLAPSE
}

/**
 * The banners that are expanding or collapsing right now, so one already on its way is not started
 * again. Weak keys let a destroyed view go.
 */
object ViewAnimator {
    val animationStates = WeakHashMap<View, AnimationState>()
}

/**
 * Grows a view from no height to targetHeight.
 */
class ExpandAnimation(private val view: View, private val targetHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // toInt() truncates mid-way: targetHeight 101 at 0.5 gives 50. The final frame is set to
        // targetHeight directly.
        view.layoutParams.height = if (interpolatedTime == 1f) targetHeight else (targetHeight * interpolatedTime).toInt()
        view.requestLayout()
    }

    /**
     * True because each frame changes the layout height, so the view's bounds move during the
     * animation.
     */
    override fun willChangeBounds() = true
}

/**
 * Shrinks a view from initialHeight to nothing.
 */
class CollapseAnimation(private val view: View, private val initialHeight: Int) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // At interpolatedTime 1 this is exactly 0; with initialHeight 101 at 0.5 it is 101 - 50 =
        // 51.
        view.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds() = true
}

class ExpandAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        ViewAnimator.animationStates[view] = AnimationState.EXPAND
        // Set to one pixel before VISIBLE, so the view does not appear at its previous height on
        // the first frame.
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {
        ViewAnimator.animationStates.remove(view)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}

class CollapseAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        ViewAnimator.animationStates[view] = AnimationState.COLLAPSE
    }

    override fun onAnimationEnd(animation: Animation) {
        // GONE only at the end; until then the view stays laid out at its shrinking height.
        view.visibility = View.GONE
        ViewAnimator.animationStates.remove(view)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
