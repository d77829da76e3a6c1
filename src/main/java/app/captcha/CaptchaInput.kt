/*
 * Holds a captcha token together with its captcha string as one immutable value.
 */
package app.captcha

data class CaptchaInput(
        val token: String,
        val captcha: String
)
