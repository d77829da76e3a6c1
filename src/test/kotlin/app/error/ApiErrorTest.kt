/*
 * Checks ApiError.find and getExceptionMessage. A negative server code picks the error with the
 * same number, and an unknown code (-5000) falls back to ErrorCode99. Messages range from a fixed
 * text for -111, to a generic text carrying the code for -123, to a generic text without a code
 * for any other exception.
 */
package app.error

import app.errors.getExceptionMessage
import com.ralravel.zavi.shared.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ApiErrorTest {
    @Test
    fun codesMapToTheirErrorsAndMessages() {
        assertSame(ApiError.ErrorCode108, ApiError.find(-108))
        assertSame(ApiError.ErrorCode96, ApiError.find(-96))
        assertSame(ApiError.ErrorCode99, ApiError.find(-5000))

        val context = RuntimeEnvironment.getApplication()
        assertEquals("The meeting has ended", getExceptionMessage(context, ApiError.find(-111)))
        assertEquals("Something went wrong (-123)", getExceptionMessage(context, ApiError.find(-123)))
        assertEquals("Something went wrong", getExceptionMessage(context, IllegalStateException()))
    }
}
