/*
 * Each constant keeps its Int in code; only SUCCESS is zero.
 */
package app.base

/**
 * What PeerController's render-window calls return: whether a native peer took the call.
 */
enum class ResultCode(val code: Int) {
    SUCCESS(0),
    NOT_SET_APP_CONTEXT(-1)
}
