package com.app.main.feature.auth

import android.os.Looper
import app.auth.viewmodel.AuthViewModel
import app.auth.viewmodel.CheckDeeplinkDomainViewModel
import app.captcha.CaptchaViewModel
import app.data.repository.StandInTest
import app.home.HomeViewModel
import app.listmeeting.work.MeetingListViewModel
import app.login.grant.LoginWithOauthCode
import app.login.grant.OauthLoginParam
import app.login.viewmodel.LoginViewModel
import app.meeting.form.CreateMeetingViewModel
import app.meeting.info.InfoMeetingViewModel
import app.meeting.join.JoinMeetingViewModel
import app.model.option.InputServerViewModel
import app.model.pair.SelfHostInputViewModel
import app.model.sso.InputEnterpriseEmailViewModel
import app.model.sso.SelfHostViewModel
import app.model2.Result
import app.model2.SessionEvent
import app.network.interceptor.ApiClientFactory
import app.relogin.thirdparty.ReloginThirdPartyViewModel
import app.session.ZaviSessionManager
import app.switchaccount.SwitchAccountViewModel
import com.app.main.result.responseResultModule
import com.ralravel.zalo.zalosdk.oauth.LoginCallback
import com.ralravel.zavi.domain.entity.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.koin.core.context.loadKoinModules
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import ui.dialog.profile.UserProfileViewModel
import ui.dialog.relogin.accountpassword.ReloginAccountPasswordViewModel
import zalo.oauth.LoginResult
import zalo.oauth.error.LoginError
import java.security.MessageDigest
import java.util.Base64
import com.ralravel.zalo.zalosdk.oauth.ZaloSDK

/**
 * The sign-in and home screens' view models and use cases resolve from the app's modules, and the
 * third-party sign-in stand-in hands out a code the backend exchanges for a session.
 */
class AuthHomeModulesTest : StandInTest() {

    @Before
    fun loadScreenModules() {
        loadKoinModules(listOf(responseResultModule, authModule))
    }

    @Test
    fun everyScreenViewModelResolves() {
        listOf(
            get<AuthViewModel>(), get<LoginViewModel>(), get<CheckDeeplinkDomainViewModel>(),
            get<InputEnterpriseEmailViewModel>(), get<InputServerViewModel>(), get<SelfHostViewModel>(),
            get<SelfHostInputViewModel>(), get<ReloginThirdPartyViewModel>(), get<ReloginAccountPasswordViewModel>(),
            get<CaptchaViewModel>(), get<HomeViewModel>(), get<MeetingListViewModel>(), get<CreateMeetingViewModel>(),
            get<JoinMeetingViewModel>(), get<InfoMeetingViewModel>(), get<SwitchAccountViewModel>(),
            get<UserProfileViewModel>(),
        ).forEach { assertNotNull(it) }
        // The menu's and the logout dialog's view models are internal to the app module.
        listOf("app.ui.dialog.usermenu.UserMenuViewModel", "app.ui.dialog.logout.LogoutViewModel")
            .forEach { assertNotNull(getKoin().get<Any>(Class.forName(it).kotlin, null, null)) }
    }

    @Test
    fun theSignInStandInAnswersWithACodeTheBackendExchanges() {
        val verifier = "a".repeat(43)
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))
        var code: String? = null
        ZaloSDK.Instance.getAuthorizationCode(null, challenge, object : LoginCallback() {
            override fun onLoginSuccess(result: LoginResult) {
                code = result.oauthCode
            }

            override fun onLoginError(error: LoginError) {
                code = ""
            }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (code == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertNotNull(code)

        // As LoginViewModel does: the code goes to the first public login host.
        val login = get<LoginWithOauthCode>()
        ZaviSessionManager.setDomain(ApiClientFactory.baseUrls[0])
        val result = await { login.invoke(OauthLoginParam(code!!, verifier, challenge, ApiClientFactory.baseUrls)) }
        ZaviSessionManager.setDomain("")
        assertEquals(Result.Success(Unit), result)
        val user = (get<SessionEvent>().getCurrentUser() as Result.Success<User>).data
        assertEquals(User.UserType.ZALO, user.type)
    }
}
