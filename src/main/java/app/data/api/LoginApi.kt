/*
 * Retrofit endpoints for the login methods. Each one posts the caller's field map as a url-encoded
 * form to its own path and returns the reply wrapped in BaseResponse<String>, so the field names
 * and the parsing of the string payload are left to the callers.
 */
package app.data.api

import com.ralravel.zavi.data.model.BaseResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

public interface LoginApi {
    @FormUrlEncoded @POST(value = "/login/pwd")
    public abstract suspend fun loginPassword(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/login/guest")
    public abstract suspend fun loginGuest(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/login/sso")
    public abstract suspend fun loginSso(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/login/sso/check-code")
    public abstract suspend fun checkSsoCode(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/login/corp")
    public abstract suspend fun loginCorp(@FieldMap fields: Map<String, String>): BaseResponse<String>

    /**
     * Like the other paths here, this one starts with a slash, so Retrofit resolves it against the
     * host root rather than the base URL's path.
     */
    @FormUrlEncoded @POST(value = "/login/zalooa/mobile/cb")
    public abstract suspend fun loginZalooa(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/login/ldap")
    public abstract suspend fun loginLdap(@FieldMap fields: Map<String, String>): BaseResponse<String>
}
