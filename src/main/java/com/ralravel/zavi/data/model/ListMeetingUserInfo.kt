/*
 * Two data classes marked for Moshi adapter generation: an outer record with ids, an Int hasMore
 * and a list of nested user records.
 */
package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListMeetingUserInfo(
        val id: String,
        val scrollId: String,
        val hasMore: Int,
        val listUser: List<MeetingUserInfo>
) {
    /**
     * avatarUrl and gender default to null, so their keys may be absent; every other property is
     * required.
     */
    @JsonClass(generateAdapter = true)
    data class MeetingUserInfo(
            val id: String,
            val name: String,
            val avatarUrl: String? = null,
            val gender: String? = null,
            val email: String,
            val type: Int,
    )
}
