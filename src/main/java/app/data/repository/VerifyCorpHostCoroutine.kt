package app.data.repository

import app.logging.Logger
import app.session.ApiClientFactory

suspend fun verifyCorpHostCoroutine(params: Map<String, String?>, repository: InitRepositoryImpl): Map<String, Any?> {
        // Logs corp_user first, then sends params unchanged to loginCorp from ApiClientFactory.
        Logger.log("corp_user")
val loginApi = ApiClientFactory.getLoginApi()
        return loginApi.loginCorp(params)
    }
