/*
 * Contract for form checks: validate returns true when the string is acceptable.
 */
package app.meeting.form.validator

interface InputValidator {
    fun validate(value: String): Boolean
}
