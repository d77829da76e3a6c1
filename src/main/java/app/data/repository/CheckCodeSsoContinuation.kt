/*
 * Forwards the stored request parameters to the account API's SSO code check.
 */
package app.data.repository

class CheckCodeSsoContinuation(
  private val `$this`: UserRepository,
  private val `$params`: Map<String, String>
) {
  public suspend operator fun invoke() = `$this`.getAccountApi().checkSsoCode(`$params`)
}
