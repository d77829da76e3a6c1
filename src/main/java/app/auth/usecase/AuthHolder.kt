/*
 * Holds a SessionEvent instance in the public authRepository property.
 */
package app.auth.usecase

import app.model2.SessionEvent

class AuthHolder(
    val authRepository: SessionEvent,
)
