/*
 * Holds OAuth login inputs; initApis becomes the stored account's domain list.
 */
package app.login.grant

data class OauthLoginParam(
    val oauthCode: String,
    val codeVerifier: String,
    val codeChallenge: String,
    val initApis: List<String>
)
