/*
 * Produces six-character numeric codes. Each digit is read from a freshly shuffled string of the
 * ten digits.
 */
package app.auth.usecase

import java.security.SecureRandom

class RandomCodeGenerator {
    companion object {
        private fun shuffledDigits(): String {
            // Splitting on an empty regex also yields empty strings at both ends. These vanish on
            // joining, so the result always has length 10.
            return mutableListOf(*"0123456789".split(Regex("")).toTypedArray()).apply {
                shuffle()
            }.joinToString(separator = "")
        }
    }

    fun generateCode(): String {
        val random = SecureRandom()
        // shuffledDigits runs twice per position: once for the bound of 10, and once for a new
        // shuffle to index into. For example, index 3 takes whichever digit landed fourth in that
        // shuffle.
        return (0 until 6)
            .map { random.nextInt(shuffledDigits().length) }
            .map { shuffledDigits()[it] }
            .joinToString("")
    }
}
