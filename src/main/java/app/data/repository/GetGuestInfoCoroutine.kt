/*
 * Logs a guest_user verbose entry, then sends params unchanged to the account API's loginGuest
 * call.
 */
package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse
import timber.log.Timber

suspend fun getGuestInfoCoroutine(params: Map<String, String>, repository: UserRepository): BaseResponse<String> {
        Timber.v("guest_user")
val loginApi = repository.getAccountApi()
        return loginApi.loginGuest(params)
    }
