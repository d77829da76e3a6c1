/*
 * Adapts Animation.AnimationListener to three optional lambdas, each defaulting to a no-op, so
 * callers supply only the events they need; every override ignores the Animation argument and just
 * runs its lambda.
 */
package app.animation

import android.view.animation.Animation

/**
 * Collect all animation listener callbacks to one interface implementation
 */
class AnimationCallbacks(
    val onAnimationRepeat: () -> Unit = {},
    val onAnimationStart: () -> Unit = {},
    val onAnimationEnd: () -> Unit = {}
): Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        onAnimationEnd.invoke()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        onAnimationRepeat.invoke()
    }

    override fun onAnimationStart(animation: Animation?) {
        onAnimationStart.invoke()
    }
}
