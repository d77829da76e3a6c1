/*
 * Gives Java callers a static helper that turns null strings into empty ones.
 */
package app.base

abstract class StringUtils {
    companion object {
        @JvmStatic
        fun orEmpty(str: String?): String {
            return str ?: ""
        }
    }
}
