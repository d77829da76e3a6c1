/*
 * Carries the form field, or null, that an input error concerns.
 */
package app.meeting.join

data class ErrorInputUiModel(
    val type: FormField?
)
