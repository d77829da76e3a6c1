package com.ralravel.zavi.data.entity

import com.ralravel.zavi.domain.model.CorpInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class UserAccount(
    val id: String,
    val gender: String,
    val avatarUrl: String,
    val email: String,
    val name: String,
    val type: Int,
    val session: String,
    val metaData: AccountMetaData,
    val timeStamp: Long,
    val enterprise: CorpInfo?
) {
    /**
     * Only this nested class asks for a generated adapter, because the outer UserAccount carries
     * no JsonClass annotation here.
     */
    @JsonClass(generateAdapter = true)
    data class AccountMetaData(
        @Json(name="initApiMap") val initApiMap: List<String>,
        @Json(name="loginApiMap") val loginApiMap: List<String>,
        @Json(name="coreApiMap") val coreApiMap: List<String>
    )
}
