/*
 * Holds a list of message records together with a hasMore flag and a scrollId that defaults to
 * empty when absent; in each record, only avatar may be null.
 */
package com.ralravel.zavi.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMessage(
    val hasMore: Boolean,
    val scrollId: String = "",
    val data: List<ZaviMessage>
) {
    @JsonClass(generateAdapter = true)
    data class ZaviMessage(
        val msgType: Int,
        val data: String,
        val msgId: Int,
        val clientMsgId: Long,
        val toIds: List<String>,
        val dName: String,
        val avatar: String?,
        val fromId: String,
        val ts: Long
    )
}
