/*
 * Loads user init data from JSON stored in preferences under one key, and returns a failure result
 * when nothing usable is stored.
 */
package app.data.repository

import app.model2.Result
import app.error.ApiError
import app.prefs.ApiConfigPrefs
import app.prefs.JsonParser
import com.ralravel.zavi.domain.model.UserInitData

class GetUserInitDataContinuation(
  private val `$this`: InitRepositoryImpl
) {
  public suspend operator fun invoke(): Result<UserInitData> {
    val json = (`$this`.cache as ApiConfigPrefs).storage.getString("USER_INIT_DATA")
    val userInitData = if (json != null) JsonParser.parse(json, UserInitData::class.java) else null
    // A missing string and a parse that returns null both end in ErrorCode108.
    return if (userInitData != null) Result.Success(userInitData) else Result.Failure(ApiError.ErrorCode108)
  }
}
