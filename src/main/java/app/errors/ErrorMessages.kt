/*
 * Turns any Throwable into a localized user-facing string. Each listed ApiError type gets its own
 * resource. Any other ApiError gets a formatted message that includes its code. Everything else
 * gets a generic failure text. The JvmName lets Java callers reach this as
 * ErrorMessages.getExceptionMessage.
 */
@file:JvmName("ErrorMessages")

package app.errors

import android.content.Context
import app.error.ApiError
import vn.com.vng.zavi.R

fun getExceptionMessage(context: Context, exception: Throwable): String {
    // when takes the first branch that matches, so the general is ApiError case only sees errors
    // that none of the specific types above match; for example, an unlisted ApiError shows
    // failure_format filled with exception.code.
    return when (exception) {
        is ApiError.ErrorCode102 -> context.getString(R.string.exception_message_session_expired)
        is ApiError.ErrorCode103 -> context.getString(R.string.exception_message_invalid_session)
        is ApiError.ErrorCode104 -> context.getString(R.string.exception_message_retry_later)
        is ApiError.ErrorCode105 -> context.getString(R.string.exception_message_authenticated_fail)
        is ApiError.ErrorCode108 -> context.getString(R.string.exception_message_not_found)
        is ApiError.ErrorCode107 -> context.getString(R.string.exception_message_maximum_denied)
        is ApiError.ErrorCode111 -> context.getString(R.string.exception_message_meeting_ended)
        is ApiError.ErrorCode110 -> context.getString(R.string.exception_message_meeting_locked)
        is ApiError.ErrorCode109 -> context.getString(R.string.exception_message_password_required)
        is ApiError.ErrorCode116 -> context.getString(R.string.exception_message_invalid_captcha)
        is ApiError.ErrorCode117 -> context.getString(R.string.exception_message_expired_captcha)
        is ApiError.ErrorCode114 -> context.getString(R.string.exception_message_current_in_room)
        is ApiError -> context.getString(
            R.string.exception_message_failure_format,
            exception.code
        )
        else -> context.getString(R.string.exception_message_failure)
    }
}
