/*
 * Forwards parameters to the account API's password login, returning the raw response.
 */
package app.data.repository

import com.ralravel.zavi.data.model.BaseResponse

internal suspend fun UserRepository.loginGrantedBaApi(params: Map<String, String>): BaseResponse<String> = getAccountApi().loginPassword(params)
