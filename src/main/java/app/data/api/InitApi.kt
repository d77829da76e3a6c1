/*
 * Retrofit endpoints that post a field map as a url-encoded form and return BaseResponse<String>.
 */
package app.data.api

import com.ralravel.zavi.data.model.BaseResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

public interface InitApi {
    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path.
     */
    @FormUrlEncoded @POST(value = "user/init")
    public abstract suspend fun initUser(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/init")
    public abstract suspend fun init(@FieldMap fields: Map<String, String>): BaseResponse<String>
}
