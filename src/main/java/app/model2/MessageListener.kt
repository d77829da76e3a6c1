package app.model2

import com.ralravel.zavi.domain.model.FullCorpData
import com.ralravel.zavi.domain.model.GuestInitData
import com.ralravel.zavi.domain.model.UserInitData

/**
 * The init side of the backend: the app's settings and host lists for a guest or a signed-in user.
 */
interface MessageListener {
    suspend fun fetchGuestInit(): Result<GuestInitData>
    suspend fun fetchUserInit(): Result<UserInitData>
    suspend fun getGuestInitData(): Result<GuestInitData>
    suspend fun reloadInitData(): Result<UserInitData>
    suspend fun getLastInitTimestamp(): Long
    suspend fun fetchFullCorpData(
        clientId: String,
        clientType: String,
        deviceBrand: String,
        deviceModel: String,
        clientVersion: String,
        region: String
    ): Result<FullCorpData>
}
