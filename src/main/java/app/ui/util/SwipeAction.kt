/*
 * A swipe handler with a direction, priority and dismissible flag; subclasses implement perform.
 */
package app.ui.util

abstract class SwipeAction(
    val direction: Direction = Direction.UP,
    val priority: Int = 0,
    val dismissible: Boolean = false
) {
    enum class Direction {
        UP, DOWN
    }

    abstract fun perform()
}
