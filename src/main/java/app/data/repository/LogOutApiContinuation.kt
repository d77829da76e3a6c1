/*
 * Logs a verbose marker, then sends the parameters to the token API's logout call.
 */
package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse
import timber.log.Timber

internal suspend fun UserRepository.logOutApi(params: Map<String, String>): BaseResponse<String> {
    Timber.v("logout", *arrayOfNulls<Any>(0))
    return getTokenApi().logout(params)
}
