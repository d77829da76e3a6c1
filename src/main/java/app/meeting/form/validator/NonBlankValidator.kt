/*
 * Rejects empty strings and strings made only of whitespace.
 */
package app.meeting.form.validator

class NonBlankValidator : InputValidator {
    override fun validate(value: String): Boolean {
        return value.isBlank().not()
    }
}
