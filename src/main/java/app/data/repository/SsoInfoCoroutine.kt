/*
 * Sends an SSO login request through the account API.
 */
package app.data.repository

suspend fun ssoInfoCoroutine(authRepo: UserRepository, param: Map<String, String>) =
    authRepo.getAccountApi().loginSso(param)
