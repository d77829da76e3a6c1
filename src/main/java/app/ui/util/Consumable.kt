package app.ui.util

/**
 * Used as a wrapper for data that is exposed via a LiveData that represent an event.
 */
open class Consumable<out T>(val content: T) {

    private var consumed = false

    /**
     * First call returns content, later calls null; null content is indistinguishable from
     * consumed.
     */
    fun takeContent(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            content
        }
    }
}
