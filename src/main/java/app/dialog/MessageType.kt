/*
 * Kept apart from the like-named MessageType in call.participant, which has other values.
 */
package app.dialog

/**
 * The button of NetworkRetryDialog a RetryActionClickListener stands for; its kind switches on
 * these values.
 */
object MessageType {
    const val Leave = 0
    const val TryAgain = 1
}
