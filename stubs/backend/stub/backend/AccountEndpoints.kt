// Stand-in for the backend's app-setup and sign-in service: /init, /user/init, the /login/* routes
// (guest, password, LDAP, company SSO, company lookup, third-party OAuth code exchange) and /logout,
// plus the web pages an SSO or OAuth provider would show. Shapes follow the models in
// the app's domain/model package (AppInfo, UserInfo, UserInitData, FullCorpData) and data/model.
package stub.backend

import java.net.URLEncoder
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

class AccountEndpoints(private val state: BackendState, private val baseUrl: String) {

    fun handle(path: String, call: ApiCall): ApiReply? = when {
        path == "/init" -> ApiReply(data = appInfo())
        path.endsWith("/user/init") -> userInit(call)
        path == "/login/guest" -> guest()
        path == "/login/pwd" || path == "/login/ldap" -> password(call)
        path == "/login/sso" -> sso(call)
        path == "/login/sso/check-code" -> ssoCheckCode(call)
        path == "/login/corp" -> corp(call)
        // /login/{provider}/mobile/cb: the app's third-party OAuth code exchange.
        path.startsWith("/login/") && path.endsWith("/mobile/cb") -> oauthCallback(call)
        path == "/logout" -> logout(call)
        else -> null
    }

    fun appInfo(): JSONObject {
        // Both api lists name this server, so every later call of the app comes back here.
        val self = JSONArray().put(baseUrl)
        val feature = JSONObject()
            .put("qos_log", JSONObject().put("max_file_size", 1048576).put("rolling_frequency_interval", 60)
                .put("api_log_url", "$baseUrl/log").put("enable", 0))
            .put("common", JSONObject().put("time_show_raise_hand", 10).put("max_room_name_length", 50))
            .put("meeting", JSONObject().put("host_force_login", state.hostForceLogin))
            .put("chat", JSONObject().put("message_retry_timeout", 10))
        return JSONObject()
            .put("checkUpdate", state.checkUpdate)
            .put("forceUpdateMess", state.forceUpdateMessage)
            .put("appLink", "$baseUrl/app")
            .put("updateTimeSec", System.currentTimeMillis() / 1000)
            .put("apiMap", JSONObject().put("core", self).put("login", JSONArray().put(baseUrl)))
            .put("setting", JSONObject().put("feature", feature))
            .put("uLvl", 0)
    }

    private fun userInit(call: ApiCall): ApiReply {
        val account = state.signedIn(call.sessionToken).account
        val company = account.corpDomain?.let { state.companies[it] }
        return ApiReply(data = JSONObject()
            .put("appInfo", appInfo())
            .put("profile", profile(account))
            .put("corpInfo", company?.let { corpInfo(it) } ?: JSONObject.NULL)
            .put("dkey", BackendState.randomToken(16)))
    }

    private fun guest(): ApiReply {
        val id = state.newAccountId("g")
        return signIn(state.addAccount(Account(id, "Guest ${id.drop(1)}", "", Account.GUEST)))
    }

    /** Wrong passwords are counted per user name; past the limit every try needs a captcha. */
    private fun password(call: ApiCall): ApiReply {
        val userName = call.str("userName").trim().lowercase()
        if ((state.loginFailures[userName] ?: 0) >= state.triesBeforeCaptcha) {
            passCaptcha(call.str("captcha_token"), call.str("captcha"))
        }
        val account = state.accountByUserName(userName)
        if (account == null || account.password != call.str("password")) {
            state.loginFailures[userName] = (state.loginFailures[userName] ?: 0) + 1
            throw ApiFailure(Err.WRONG_PASSWORD)
        }
        state.loginFailures.remove(userName)
        return signIn(account)
    }

    /** Throws -115 with a fresh captcha when none was sent, -116/-117 when the one sent fails. */
    fun passCaptcha(token: String, answer: String) {
        if (token.isEmpty()) {
            val captcha = state.newCaptcha()
            throw ApiFailure(Err.CAPTCHA_REQUIRED, JSONObject()
                .put("token", captcha.token)
                .put("captcha", Base64.getEncoder().encodeToString(captcha.png))
                .put("expireSec", state.captchaTtlSec))
        }
        val result = state.checkCaptcha(token, answer)
        if (result != Err.OK) throw ApiFailure(result)
    }

    private fun sso(call: ApiCall): ApiReply {
        val email = call.str("email").trim().lowercase()
        state.companyForDomain(email.substringAfter('@', "")) ?: throw ApiFailure(Err.NOT_FOUND)
        val url = "$baseUrl/sso/page?email=" + URLEncoder.encode(email, "UTF-8")
        return ApiReply(data = JSONObject().put("authenUrl", url))
    }

    /** The company's sign-in page: the user "signs in" and is sent on with a one-time code. */
    fun ssoPage(email: String): String {
        val code = BackendState.randomToken(12)
        state.ssoCodes[code] = email.lowercase()
        val next = "$baseUrl/sso/callback?sso_callback=1&code=$code"
        return "<html><head><title>Company sign-in</title>" +
            "<meta http-equiv=\"refresh\" content=\"1;url=$next\"></head><body>" +
            "<p>Signing in as ${escape(email)}</p><a id=\"continue\" href=\"$next\">Continue</a></body></html>"
    }

    private fun ssoCheckCode(call: ApiCall): ApiReply {
        val email = state.ssoCodes.remove(call.str("code")) ?: throw ApiFailure(Err.AUTH_FAILED)
        val account = state.accounts.values.firstOrNull { it.type == Account.SSO && it.email == email }
            ?: state.addAccount(Account(state.newAccountId("s"), email.substringBefore('@'), email, Account.SSO,
                corpDomain = state.companyForDomain(email.substringAfter('@'))?.domain))
        return signIn(account)
    }

    private fun corp(call: ApiCall): ApiReply {
        val company = state.companyForDomain(call.host) ?: throw ApiFailure(Err.NOT_FOUND)
        val settings = JSONArray()
            .put(JSONObject().put("type", "password").put("enable", company.passwordLogin))
            .put(JSONObject().put("type", "ldap").put("enable", company.ldapLogin))
        return ApiReply(data = JSONObject().put("loginSetting", settings).put("corpInfo", corpInfo(company)))
    }

    /** What the sign-in SDK stand-in calls: registers the PKCE challenge and hands back a code. */
    fun authorize(challenge: String, uid: String?, name: String?): JSONObject {
        val code = BackendState.randomToken(12)
        val user = if (uid.isNullOrEmpty()) BackendState.randomToken(4) else uid
        state.oauthGrants[code] = OAuthGrant(challenge, user, if (name.isNullOrEmpty()) "User $user" else name)
        return JSONObject().put("code", code).put("uid", user)
    }

    /** The code is one-time, and the verifier must hash to the challenge it was issued for. */
    private fun oauthCallback(call: ApiCall): ApiReply {
        val grant = state.oauthGrants.remove(call.str("code")) ?: throw ApiFailure(Err.AUTH_FAILED)
        if (grant.challenge != call.str("code_challenge") ||
            WireCrypto.pkceChallenge(call.str("code_verifier")) != grant.challenge
        ) throw ApiFailure(Err.AUTH_FAILED)
        val id = "oa-${grant.uid}"
        val account = state.accounts[id] ?: state.addAccount(Account(id, grant.name, "", Account.OAUTH))
        return signIn(account)
    }

    private fun logout(call: ApiCall): ApiReply {
        state.sessions.remove(call.sessionToken)
        return ApiReply()
    }

    private fun signIn(account: Account): ApiReply =
        ApiReply(data = JSONObject().put("session", state.newSession(account).token).put("profile", profile(account)))

    private fun profile(account: Account): JSONObject = JSONObject()
        .put("id", account.id).put("name", account.name).put("email", account.email)
        .put("gender", JSONObject.NULL).put("avatarUrl", JSONObject.NULL).put("type", account.type)

    private fun corpInfo(company: Company) = JSONObject().put("name", company.name).put("avatar", company.avatar)

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
