/*
 * Returns the repository's fetchUserInfo result unchanged, as a Result of UserInfo.
 */
package app.data.repository

import app.model2.Result
import com.ralravel.zavi.domain.model.UserInfo

suspend fun getGuestInfoContinuation(repository: UserRepository): Result<UserInfo> = repository.fetchUserInfo()
