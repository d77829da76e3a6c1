/*
 * Lists three outcomes an action can report: success, target left, or failure.
 */
package app.chat

enum class ActionResult {
    OK,
    TARGET_LEFT,
    FAILED,
}
