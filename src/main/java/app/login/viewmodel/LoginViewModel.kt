/*
 * Drives the login screens. Each login method posts Loading, points the session at a domain,
 * awaits one use case, resets the session domain and posts the result. One isLoading flag is
 * shared by all login methods, so while any of them is running a second call returns without
 * posting anything. Results are wrapped in Consumable and posted either to loginResult or, for
 * secondary flows, to secondaryLoginResult. Captcha JSON from the page is parsed separately and
 * posted to captchaResult.
 */
package app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.GetInitUseCase
import app.login.grant.BaAccountLoginParam
import app.login.grant.LoginGrantedBAAccount
import app.login.grant.InitApisParam
import app.login.grant.LdapLoginParam
import app.login.grant.LoginAsGuestUseCase
import app.login.grant.LoginWithCredentials
import app.login.grant.LoginWithOauthCode
import app.login.grant.LoginWithSsoCode
import app.login.grant.OauthLoginParam
import app.login.grant.SsoLoginParam
import app.model2.Result
import app.network.interceptor.ApiClientFactory
import app.session.ZaviSessionManager
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import com.ralravel.zavi.data.model.CaptchaData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import app.util.ActivityUtils

class LoginViewModel(
    val loginWithOauthCode: LoginWithOauthCode,
    val loginAsGuest: LoginAsGuestUseCase,
    val loginWithSsoCode: LoginWithSsoCode,
    val loginGrantedBAAccount: LoginGrantedBAAccount,
    val loginLdap: LoginWithCredentials,
    val getPublicLoginApis: GetInitUseCase,
) : BaseViewModel() {
    /**
     * Set after Loading is posted and cleared after the result is posted; every login method
     * checks it first.
     */
    private var isLoading = false
    val loginResult = MutableLiveData<Consumable<Result<Unit>>>()
    val captchaResult = MutableLiveData<Consumable<Result<CaptchaData>>>()
    val secondaryLoginResult = MutableLiveData<Consumable<Result<Unit>>>()

    /**
     * Parses the captcha JSON. A null parse fails at !!, and that failure, like any parse
     * exception, is logged and posted as a Failure instead of being thrown.
     */
    fun postCaptchaData(captcha: String) {
        try {
            val captchaData = ActivityUtils.fromJson(captcha, CaptchaData::class.java)
            captchaResult.value = Consumable(Result.Success(captchaData!!))
        } catch (e: Exception) {
            Timber.w(e)
            captchaResult.value = Consumable(Result.Failure(e))
        }
    }

    /**
     * loginSource false posts to loginResult and true posts to secondaryLoginResult; for example,
     * loginAsGuest passes true, so its Loading and its result go only to secondaryLoginResult.
     */
    private fun postLoginResult(
        result: Result<Unit>,
        loginSource: Boolean,
    ) {
        if (!loginSource) {
            loginResult.value = Consumable(result)
        } else {
            secondaryLoginResult.value = Consumable(result)
        }
    }

    /**
     * Uses the first domain from the public login API list, and falls back to the first built-in
     * base URL when that list is empty; for example, an empty list yields
     * ApiClientFactory.baseUrls[0].
     */
    private suspend fun getDefaultDomain(): String {
        val domains = getPublicLoginApis()
        return if (domains.isEmpty()) ApiClientFactory.baseUrls[0] else domains[0]
    }

    fun loginWithGrantedBAAccount(
        userName: String,
        password: String,
        captchaToken: String = "",
        captcha: String = "",
        targetDomain: String,
        loginSource: Boolean = false,
    ): Job =
        viewModelScope.launch {
            // The guard is checked inside the coroutine, so the returned Job completes at once
            // when another login is in progress.
            if (isLoading) return@launch

            postLoginResult(Result.Loading(), loginSource)
            isLoading = true
            // An empty targetDomain is replaced by the default domain for the session, but the
            // param below still carries targetDomain as it was given.
            ZaviSessionManager.setDomain(targetDomain.ifEmpty { getDefaultDomain() })
            val result =
                loginGrantedBAAccount(BaAccountLoginParam(
                    userName,
                    password,
                    captchaToken,
                    captcha,
                    targetDomain, loginSource,
                ))
            // The session domain is reset once the use case returns, before the result is posted.
            ZaviSessionManager.setDomain("")
            postLoginResult(result, loginSource)
            isLoading = false
        }

    fun loginWithLdap(
        userName: String,
        password: String,
        captchaToken: String = "",
        captcha: String = "",
        targetDomain: String,
        loginSource: Boolean = false,
    ): Job =
        viewModelScope.launch {
            // Same guard, domain handling and result routing as loginWithGrantedBAAccount, but
            // with the LDAP use case.
            if (isLoading) return@launch

            postLoginResult(Result.Loading(), loginSource)
            isLoading = true
            ZaviSessionManager.setDomain(targetDomain.ifEmpty { getDefaultDomain() })
            val result =
                loginLdap(LdapLoginParam(
                    userName,
                    password,
                    captchaToken,
                    captcha,
                    targetDomain, loginSource,
                ))
            ZaviSessionManager.setDomain("")
            postLoginResult(result, loginSource)
            isLoading = false
        }

    fun loginWithSso(
        code: String,
        targetDomain: String,
    ): Job =
        viewModelScope.launch {
            if (isLoading) return@launch

            // SSO posts Loading to loginResult directly, so loginSource plays no part here.
            loginResult.value = Consumable(Result.Loading())
            isLoading = true

            val domain =
                targetDomain.takeIf { it.isNotEmpty() }
                    ?: getDefaultDomain()
            ZaviSessionManager.setDomain(domain)
            val result =
                loginWithSsoCode(
                    SsoLoginParam(
                        ssoCode = code,
                        initApis = ApiClientFactory.baseUrls,
                    ),
                )
            ZaviSessionManager.setDomain("")
            // Both branches end on loginResult: a success goes through postLoginResult with
            // loginSource false, and any other result is posted directly.
            when (result) {
                is Result.Success ->
                    postLoginResult(
                        result,
                        loginSource = false,
                    )
                else -> loginResult.value = Consumable(result)
            }
            isLoading = false
        }

    fun loginWithOauthCode(
        oauthCode: String,
        codeVerifier: String,
        codeChallenge: String,
    ): Job =
        viewModelScope.launch {
            if (isLoading) return@launch

            loginResult.value = Consumable(Result.Loading())
            isLoading = true
            // OAuth always uses the default domain; this method takes no target domain.
            ZaviSessionManager.setDomain(getDefaultDomain())
            val param =
                OauthLoginParam(
                    oauthCode = oauthCode,
                    codeVerifier = codeVerifier,
                    codeChallenge = codeChallenge,
                    initApis = ApiClientFactory.baseUrls,
                )

            loginWithOauthCode.invoke(param).also {
                ZaviSessionManager.setDomain("")
                postLoginResult(it, loginSource = false)
            }
            isLoading = false
        }

    /**
     * The guest login reports on secondaryLoginResult: the auth screen answers it with the join
     * dialog or the pending deep link, not with the home screen.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loginAsGuest() {
        // Runs in the caller's coroutine rather than viewModelScope, and returns at once if
        // another login is in progress.
        if (isLoading) return
        postLoginResult(Result.Loading(), loginSource = true)
        isLoading = true
        val result = this.loginAsGuest.invoke(InitApisParam(ApiClientFactory.baseUrls))
        postLoginResult(result as Result<Unit>, loginSource = true)
        isLoading = false
    }
}
