package app.ui.util

open class Message2<out T> @JvmOverloads constructor(val value: T, val tag: String? = null, val message: String = "")
