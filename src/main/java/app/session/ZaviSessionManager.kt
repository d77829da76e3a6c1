/*
 * Holds the active account and builds Retrofit service proxies for it. initSession or
 * switchAccount resolves an account from a token or the default hosts, and setAccount stores it
 * and clears the domain override. createApi and both getters need that account set first. The base
 * URL comes from a non-empty domain, a rotated init host or the first host in the list, and
 * Retrofit is fetched with it from a Koin scope bound to the account.
 */
package app.session

import app.data.api.LoginApi
import app.data.api.InitApi
import app.data.api.RoomApi
import app.data.repository.UserRepository
import app.meeting.model.UserAccount as UserAccount2
import app.model2.SessionEvent
import app.model2.Result
import app.network.interceptor.ApiClientFactory
import app.prefs.ApiConfigPrefs
import app.prefs.Preferences
import kotlin.LazyThreadSafetyMode.NONE
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.ext.getScopeId
import retrofit2.Retrofit

/**
 * Manages user sessions and provides factories for session-scoped APIs.
 */
object ZaviSessionManager : KoinComponent {
    /**
     * NONE mode does no locking, so the Koin lookup runs on first access without synchronization.
     */
    private val prefsLazy = lazy(NONE) { getKoin().get<Preferences>() }
    private val remoteSourceLazy = lazy(NONE) {
        getKoin().get<SessionEvent>()
    }

    /**
     * When non-empty, this overrides host selection for every service; setAccount resets it to
     * empty.
     */
    private var domain: String = ""
    var currentAccount: UserAccount2? = null
        private set

    fun setDomain(domain: String) {
        this.domain = domain
    }

    fun <T : Any> createApi(hosts: List<String>, service: Class<T>): T {
        val baseUrl = when {
            domain.isNotEmpty() -> domain
            (getPrefs() as ApiConfigPrefs).storage.getBoolean("REQUIRE_CHANGE_ENDPOINT")
                    && service == InitApi::class.java -> {
                // Switch the init API to the next host in the list
                (getPrefs() as ApiConfigPrefs).storage.putBoolean("REQUIRE_CHANGE_ENDPOINT", false)
                val idx = hosts.indexOf((getPrefs() as ApiConfigPrefs).storage.getString("CUR_API_INIT"))
                // A stored host that is not in the list gives an index of -1, so next is 0; with
                // hosts [a, b, c] and stored b, next is 2 and c is used.
                val next = (idx + 1) % hosts.size
                (getPrefs() as ApiConfigPrefs).storage.putString("CUR_API_INIT", hosts[next])
                hosts[next]
            }
            else -> hosts[0]
        }
        // Throws NullPointerException if no account has been set yet.
        val account = currentAccount!!
        // Retrofit is provided by a Koin scope bound to the current account
        val koin = getKoin()
        // The scope is found by the account's scope id and is created only when absent, with the
        // account as its source, so later calls reuse it.
        val scope = koin.getScopeOrNull(account.getScopeId())
            ?: koin.createScope(account.getScopeId(), TypeQualifier(UserAccount2::class), account)
        // ServiceProvider reads this base URL as parameter 0.
        val retrofit = scope.get<Retrofit>(parameters = { parametersOf(baseUrl) })
        return retrofit.create(service)
    }

    fun getAuthApi(): RoomApi {
        val account = currentAccount!!
        // Throws if no account is set; hosts come from the account's core API list.
        return createApi(account.metaData.coreApiMap, RoomApi::class.java)
    }

    fun getUserApi(): LoginApi {
        val account = currentAccount!!
        return createApi(account.metaData.loginApiMap, LoginApi::class.java)
    }

    fun getPrefs(): Preferences = prefsLazy.value

    suspend fun initSession() {
        // The token is read from the session repository and then resolved by switchAccount.
        val token = (remoteSourceLazy.value as UserRepository).getSessionToken()
        switchAccount(token)
    }

    suspend fun switchAccount(token: String) {
        // An empty token or a session with no stored account both fall back to an account built
        // from the default init hosts and the stored login and core hosts.
        val account = if (token.isNotEmpty()) {
            // Any result other than Success falls through to the fallback account below.
            when (val result = (remoteSourceLazy.value as UserRepository).getAccountInfo(token)) {
                is Result.Success -> result.data
                else -> UserAccount2.create(
                    ApiClientFactory.baseUrls,
                    (getPrefs() as ApiConfigPrefs).getApiLoginUrls(),
                    (getPrefs() as ApiConfigPrefs).getApiCoreUrls()
                )
            }
        } else {
            UserAccount2.create(
                ApiClientFactory.baseUrls,
                (getPrefs() as ApiConfigPrefs).getApiLoginUrls(),
                (getPrefs() as ApiConfigPrefs).getApiCoreUrls()
            )
        }
        setAccount(account)
    }

    fun setAccount(account: UserAccount2) {
        currentAccount = account
        // Clearing the domain makes createApi pick hosts from the new account's lists again.
        setDomain("")
    }
}
