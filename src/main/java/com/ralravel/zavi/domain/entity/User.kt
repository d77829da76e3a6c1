/*
 * Holds a user's profile fields and account type; isGuest is derived from that type.
 */
package com.ralravel.zavi.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: String,
    val gender: String,
    val avatarUrl: String,
    val email: String,
    val name: String,
    val type: UserType,
    val corpName: String,
    val corpAvatar: String
) {
    /**
     * Computed once at construction from type, and the JSON adapter neither reads nor writes it.
     */
    @Transient
    val isGuest = type == UserType.GUEST

    @JsonClass(generateAdapter = false)
    enum class UserType(val type: Int) {
        GUEST(0), ZALO(1), ACCOUNT_PWD(2), SSO(3);

        companion object {
            /**
             * Only codes 1, 2 and 3 map to their own entries; any other code, such as 0 or 7,
             * yields GUEST.
             */
            fun fromValue(type: Int) = when (type) {
                ZALO.type -> ZALO
                ACCOUNT_PWD.type -> ACCOUNT_PWD
                SSO.type -> SSO
                else -> GUEST
            }
        }
    }
}
