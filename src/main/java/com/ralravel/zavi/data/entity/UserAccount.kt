/*
 * Holds account fields as plain @JvmField properties, and only enterprise may be null. The outer
 * class has no JsonClass annotation, while AccountMetaData has one, so Moshi uses
 * UserAccount_AccountMetaDataJsonAdapter for it.
 */
package com.ralravel.zavi.data.entity

import com.ralravel.zavi.domain.model.CorpInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class UserAccount(
    @JvmField val id: String,
    @JvmField val gender: String,
    @JvmField val avatarUrl: String,
    @JvmField val email: String,
    @JvmField val name: String,
    @JvmField val type: Int,
    @JvmField val session: String,
    @JvmField val metaData: AccountMetaData,
    @JvmField val timeStamp: Long,
    @JvmField val enterprise: CorpInfo?
) {
    @JsonClass(generateAdapter = true)
    data class AccountMetaData(
        @Json(name="initApiMap") val initApiMap: List<String>,
        @Json(name="loginApiMap") val loginApiMap: List<String>,
        @Json(name="coreApiMap") val coreApiMap: List<String>
    )
}
