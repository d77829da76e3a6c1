package app.auth.usecase

/**
 * Single-field parameter wrapping a session string.
 */
data class Param(
    val session: String
)
