/*
 * Retrofit endpoints for meeting rooms, plus log upload, token refresh and logout. Every call
 * posts a url-encoded form built from the caller's field map and returns BaseResponse<String>, so
 * request field names and payload parsing live in the callers. Most paths are fixed, while
 * roomAction lets a caller post to any single /room/ segment by name.
 */
package app.data.api

import com.ralravel.zavi.data.model.BaseResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

public interface RoomApi {
    @FormUrlEncoded @POST(value = "/room/info")
    public abstract suspend fun getRoomInfo(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/create")
    public abstract suspend fun createRoom(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/list")
    public abstract suspend fun listRooms(@FieldMap fields: Map<String, String>): BaseResponse<String>

    /**
     * Posts to /log at the host root, outside the /room/ prefix the neighbouring calls share.
     */
    @FormUrlEncoded @POST(value = "/log")
    public abstract suspend fun uploadLog(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/join")
    public abstract suspend fun joinRoom(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/leave")
    public abstract suspend fun leaveRoom(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/end")
    public abstract suspend fun endRoom(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/lock")
    public abstract suspend fun lockRoom(@FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/p")
    public abstract suspend fun setPassword(@FieldMap fields: Map<String, String>): BaseResponse<String>

    /**
     * The action string fills {action}, and Retrofit URL-encodes it, so a value such as a/b
     * becomes one encoded segment rather than two. Passing "info" reaches the same URL as
     * getRoomInfo.
     */
    @FormUrlEncoded @POST(value = "/room/{action}")
    public abstract suspend fun roomAction(@Path(value = "action") action: String, @FieldMap fields: Map<String, String>): BaseResponse<String>

    @FormUrlEncoded @POST(value = "/room/users")
    public abstract suspend fun getRoomUsers(@FieldMap fields: Map<String, String>): BaseResponse<String>

    /**
     * UserRepository.refreshToken posts here; nothing in the app calls it yet, so the path is a
     * guess and the stand-in backend does not answer it.
     */
    @FormUrlEncoded @POST(value = "/refresh-token")
    public abstract suspend fun refreshToken(@FieldMap fields: Map<String, String>): BaseResponse<String>

    /**
     * Like /log, this path sits at the host root rather than under /room/.
     */
    @FormUrlEncoded @POST(value = "/logout")
    public abstract suspend fun logout(@FieldMap fields: Map<String, String>): BaseResponse<String>
}
