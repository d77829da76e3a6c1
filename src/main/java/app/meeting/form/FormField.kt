/*
 * Keys the validation error map for the form's two text inputs.
 */
package app.meeting.form

enum class FormField {
    NAME,
    PASSWORD
}
