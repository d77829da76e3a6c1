/*
 * Holds an SSO code and init API list; toString prints both.
 */
package app.login.grant

data class SsoLoginParam(
    val ssoCode: String,
    val initApis: List<String>
) {
    override fun toString(): String = "Param(ssoCode=$ssoCode, initApis=$initApis)"
}
