package app.data.repository

/**
 * Check code SSO continuation - delegates to checkCodeSso(null).
 */
internal class CheckCodeSsoContinuation2(
    private val repository: AuthRepositoryImpl,
) {
    /**
     * The result and any exception come straight from the repository call.
     */
    suspend fun checkCodeSso(): Any? {
        return repository.checkCodeSso(null)
    }
}
