package app.data.repository

/**
 * Passes params unchanged to accountApi.loginPassword and returns its result.
 */
internal suspend fun UserRepository.loginGrantedBaApi(params: Map<String, String>): ApiResult = accountApi.loginPassword(params)
