/*
 * Records which form field an input error belongs to. The field may be null.
 */
package app.meeting.form

data class ErrorInputUiModel(
    val type: FormField?,
)
