package app.data.repository

import app.logging.Logger

suspend fun getGuestInfoCoroutine(params: Map<String, String?>, repository: UserRepository): Map<String, Any?> {
        // Logs guest_user first, then sends params unchanged to loginGuest on the account API.
        Logger.log("guest_user")
val loginApi = UserRepository.getAccountApi(repository)
        return loginApi.loginGuest(params)
    }
