/*
 * Accepts strings of six or more UTF-16 chars. Spaces count toward the length.
 */
package app.meeting.form.validator

class MinLengthValidator: InputValidator {
    override fun validate(value: String): Boolean {
        return value.length >= 6
    }
}
