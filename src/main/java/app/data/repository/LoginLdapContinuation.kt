package app.data.repository

/**
 * Continuation of [AuthRepositoryImpl.loginLdap]: stores the result and resumes the call.
 */
class LoginLdapContinuation(
    private val repository: AuthRepositoryImpl,
) {
    private var result: Any? = null
    private var label = 0

    suspend fun invokeSuspend(res: Any?): Any? {
        result = res
        // Setting the sign bit leaves the lower bits of label unchanged.
        label = label or Int.MIN_VALUE
        return repository.loginLdap(null, null, null, null)
    }
}
