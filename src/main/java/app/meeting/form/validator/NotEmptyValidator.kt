/*
 * Accepts only strings that contain a non-whitespace character, so whitespace-only input fails
 * too.
 */
package app.meeting.form.validator

class NotEmptyValidator : InputValidator {
    override fun validate(value: String): Boolean {
        return value.isBlank().not()
    }
}
