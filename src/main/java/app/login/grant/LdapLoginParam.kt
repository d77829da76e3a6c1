/*
 * Bundles the same six login inputs as BaAccountLoginParam (user name, password, captcha token and
 * answer, target domain, relogin flag) into one immutable value.
 */
package app.login.grant

data class LdapLoginParam(
    val userName: String,
    val password: String,
    val captchaToken: String,
    val captcha: String,
    val targetDomain: String,
    val allowRelogin: Boolean
) {
    override fun toString(): String =
        "Param(userName=$userName, password=$password, captchaToken=$captchaToken, captcha=$captcha, " +
            "targetDomain=$targetDomain, allowRelogin=$allowRelogin)"
}
