package app.data.repository

import app.model2.Result

/**
 * Takes no params; the result comes entirely from fetchUserInfo.
 */
suspend fun getGuestInfoContinuation(repository: UserRepository): Result<GuestLogin> = repository.fetchUserInfo()
