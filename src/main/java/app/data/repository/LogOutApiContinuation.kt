package app.data.repository

/**
 * Passes params unchanged to tokenApi.logout and returns its result.
 */
internal suspend fun UserRepository.logOutApi(params: Map<String, String>): ApiResult {
    p2.a.c.d.j("logout", *arrayOfNulls<Any>(0))
    return tokenApi.logout(params)
}
