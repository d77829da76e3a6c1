package app.data.repository

class GetSsoInfoContinuation(
    private val repository: UserRepository,
) {
    /**
     * Forwards to getSsoInfo with a null argument.
     */
    suspend operator fun invoke() = repository.getSsoInfo(null)
}
