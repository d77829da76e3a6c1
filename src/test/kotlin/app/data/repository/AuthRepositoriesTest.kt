/*
 * Runs the session and guest-login use cases against the backend provided by StandInTest, checking
 * their results, what the app stores and which endpoints were called.
 */
package app.data.repository

import app.auth.usecase.AuthInitData
import app.auth.usecase.SessionInit
import app.error.ApiError
import app.login.grant.InitApisParam
import app.login.grant.LoginAsGuestUseCase
import app.model2.MessageListener
import app.model2.Result
import app.model2.SessionEvent
import app.network.interceptor.ApiClientFactory
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import com.ralravel.zavi.domain.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

class AuthRepositoriesTest : StandInTest() {
    /**
     * A getter, so every use builds a new SessionInit from Koin; the staleness check therefore
     * depends on the last-call time stored in preferences, which outlives each instance.
     */
    private val sessionInit get() = SessionInit(get<SessionEvent>(), get<MessageListener>())

    @Test
    fun guestInitThenGuestLoginStoresTheAccountAndSession() {
        val init = await { sessionInit.refreshIfStale() }
        assertEquals(Result.Success(AuthInitData(false, backendAppInfo())), init)

        val login = LoginAsGuestUseCase(get(), get())
        assertEquals(Result.Success(Unit), await { login(InitApisParam(ApiClientFactory.baseUrls)) })

        val user = (get<SessionEvent>().getCurrentUser() as Result.Success<User>).data
        assertTrue(user.isGuest)
        val session = (get<Preferences>() as ApiConfigPrefs).getZviSek()
        // The session key saved in preferences must name a backend session whose account is the
        // logged-in guest.
        assertEquals(user.id, backend.state.sessions[session]!!.account.id)
        val stored = await { get<SessionEvent>().getAccountInfo(session) } as Result.Success
        assertEquals(ApiClientFactory.baseUrls, stored.data.metaData.initApiMap)
        // Exactly two requests in this order, so reading the current user and the stored account
        // info made none.
        assertEquals(listOf("/init", "/login/guest"), backend.state.requestLog)
    }

    @Test
    fun initIsCachedForSixHours() {
        await { sessionInit.refreshIfStale() }
        // Within the window the refresh skips the network and returns no app info.
        assertEquals(Result.Success(AuthInitData(false)), await { sessionInit.refreshIfStale() })
        assertEquals(1, backend.state.requestLog.count { it == "/init" })

        (get<Preferences>() as ApiConfigPrefs).setLastCallInitApi(System.currentTimeMillis() - 6 * 3600_000L - 1000)
        // The last call was moved back 6 × 3,600,000 ms plus 1,000 ms, one second past six hours,
        // so this refresh requests /init again.
        await { sessionInit.refreshIfStale() }
        assertEquals(2, backend.state.requestLog.count { it == "/init" })
    }

    @Test
    fun errRepliesAndUnverifiedRequestsBecomeTheirFailures() {
        await { sessionInit.refreshIfStale() }
        assertEquals(ApiError.ErrorCode103, (await { get<MessageListener>().fetchUserInit() } as Result.Failure).error)

        val salt = System.getProperty("zavi.static.3")
        System.setProperty("zavi.static.3", "not-the-salt")
        try {
            assertEquals(ApiError.ErrorCode105, (await { get<MessageListener>().getGuestInitData() } as Result.Failure).error)
        } finally {
            // Restored in finally so that the changed property cannot leak into later tests.
            System.setProperty("zavi.static.3", salt)
        }
    }

    private fun backendAppInfo() = (await { get<MessageListener>().fetchGuestInit() } as Result.Success).data.appInfo
}
