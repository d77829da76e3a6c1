package zalo.oauth

import android.app.Activity
import android.content.Intent
import app.task.ErrorMessages
import com.ralravel.zavi.shared.BaseApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import zalo.oauth.error.LoginError

/**
 * The sign-in SDK's login manager keeps what a sign-in result brings and hands it to the attempt's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ZaloLoginManagerTest {
    private val results = mutableListOf<LoginResult>()
    private val errors = mutableListOf<LoginError>()
    private val listener = object : LoginListener {
        override fun onSuccess(result: LoginResult) {
            results += result
        }

        override fun onFailure(error: LoginError) {
            errors += error
        }
    }

    @Test
    fun signInResultsReachTheListenerAndThePreferences() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val manager = ZaloLoginManager()
        manager.store = SharedPrefs(app)
        manager.session = LoginFlow(app, manager.store, manager.config)
        manager.initialized = true
        // An attempt under way holds its listener. The stand-in's authenticate would set it, but it
        // starts no sign-in app whose result this is (SignInScreensTest covers the sign-in job).
        LoginFlow::class.java.getDeclaredField("listener").apply { isAccessible = true }.set(manager.session, listener)

        assertFalse(manager.handleActivityResult(activity, 1, Activity.RESULT_OK, Intent()))
        val data = JSONObject().put("data", JSONObject().put("viewer", "viewer-1").put("state", "")
            .put("display_name", "Ann").put("zprotect", 1))
        val intent = Intent().putExtra("uid", 42L).putExtra("code", "code-1").putExtra("data", data.toString())
        assertTrue(manager.handleActivityResult(activity, 64725, Activity.RESULT_OK, intent))
        assertEquals(42L, results.single().uid)
        assertEquals("code-1", results.single().oauthCode)
        assertEquals(LoginSource.ZALO, results.single().source)
        val preferences = manager.store.preferences
        assertEquals("viewer-1", preferences.getString("PREFERECE_VIEWER", null))
        assertEquals(LoginSource.ZALO.channel, preferences.getString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", null))
        assertEquals("Ann", preferences.getString("PREFERECE_ZALO_SDK_ZALO_DISPLAY_NAME", null))
        assertEquals(1, preferences.getInt("PREF_IS_PROTECTED", 0))

        // A result with no data is a failed sign-in.
        assertTrue(manager.handleActivityResult(activity, 64725, Activity.RESULT_CANCELED, null))
        assertEquals(-7008, errors.single().code)
        assertEquals(app.getString(ErrorMessages.no_network), errors.single().message)

        manager.clearLoginData()
        assertEquals("", preferences.getString("PREFERECE_ZALO_SDK_ZALO_DISPLAY_NAME", null))
        assertEquals("", preferences.getString("PREFERECE_ZALO_SDK_OAUTH_CODE_CHANNEL", null))
    }
}
