/*
 * Accepts any string that contains at least one non-whitespace character.
 */
package app.meeting.form.validator

class NotBlankValidator : InputValidator {
    override fun validate(value: String): Boolean {
        return value.isBlank().not()
    }
}
