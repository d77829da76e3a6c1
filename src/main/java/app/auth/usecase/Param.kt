/*
 * Wraps a single session string as a data-class parameter.
 */
package app.auth.usecase

data class SessionParam(
    val session: String
)
