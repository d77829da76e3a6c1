package app.data.repository

import app.error.ApiError
import app.model2.Result
import app.prefs.JsonParser
import com.ralravel.zavi.domain.model.GuestInitData
import app.prefs.ApiConfigPrefs

/**
 * Reads the cached guest init data; fails when it is missing or cannot be parsed.
 */
class GuestInitDataCoroutine(
    private val repository: InitRepositoryImpl
) {
    suspend operator fun invoke(): Result<GuestInitData> {
        val guestDataJson = (repository.cache as ApiConfigPrefs).storage.getString("GUEST_INIT_DATA")
        // A missing key and a parse returning null both end as ErrorCode108.
        val guestData = if (guestDataJson != null) JsonParser.parse(guestDataJson, GuestInitData::class.java) else null
        return if (guestData != null) Result.Success(guestData)
        else Result.Failure(ApiError.ErrorCode108)
    }
}
