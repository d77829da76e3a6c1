package app.data.repository

import app.session.ZaviSessionManager
import com.ralravel.zavi.data.model.BaseResponse
import timber.log.Timber

suspend fun verifyCorpHostCoroutine(params: Map<String, String>, repository: InitRepositoryImpl): BaseResponse<String> {
        // Logs corp_user first, then sends params unchanged to loginCorp on the company's login host.
        Timber.v("corp_user")
val loginApi = ZaviSessionManager.getUserApi()
        return loginApi.loginCorp(params)
    }
