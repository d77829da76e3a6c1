package app.data.repository

/**
 * Sends the LDAP login request map to the auth API.
 */
class LoginLdapCoroutine(
    private val callback: UserRepository,
    private val headers: Map<String, String>,
) {
    /**
     * The API response is returned as is; headers are sent unchanged.
     */
    suspend operator fun invoke() = callback.getAccountApi().loginLdap(headers)
}
