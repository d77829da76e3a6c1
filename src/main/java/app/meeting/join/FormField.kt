/*
 * Names the three join-form inputs that validation errors are keyed by.
 */
package app.meeting.join

enum class FormField {
    ID, PASSWORD, DISPLAY_NAME
}
