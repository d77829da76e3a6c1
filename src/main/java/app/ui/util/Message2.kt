package app.ui.util

open class Message2<out T> @JvmOverloads constructor(val value: T, val tag: String? = null, val message: String = "") {
    // The screens read the message under this name.
    val text: String get() = message
    val data: T get() = value
}
