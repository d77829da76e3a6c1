/*
 * Fetches SSO info from the auth repository, always passing null to getSsoInfo.
 */
package app.data.repository

class GetSsoInfoContinuation(
    private val repository: AuthRepositoryImpl,
) {
    suspend operator fun invoke() = repository.getSsoInfo(null)
}
