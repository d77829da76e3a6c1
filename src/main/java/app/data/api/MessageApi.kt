/*
 * Retrofit endpoints for message data: one streams a raw body, and the other returns offline
 * messages as BaseResponse<String>.
 */
package app.data.api

import com.ralravel.zavi.data.model.BaseResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Streaming

public interface MessageApi {
    @FormUrlEncoded @POST(value = "/msg/download") @Streaming
    public abstract suspend fun downloadMessages(@FieldMap fields: Map<String, String>): Response<ResponseBody>

    @FormUrlEncoded @POST(value = "/msg/getoffline")
    public abstract suspend fun getOfflineMessages(@FieldMap fields: Map<String, String>): BaseResponse<String>
}
