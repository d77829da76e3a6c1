package app.data.repository

import timber.log.Timber

/**
 * Passes params unchanged to tokenApi.logout and returns its result.
 */
internal suspend fun UserRepository.logOutApi(params: Map<String, String>): ApiResult {
    Timber.v("logout", *arrayOfNulls<Any>(0))
    return tokenApi.logout(params)
}
