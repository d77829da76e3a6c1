package app.data.meeting.dao

import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.domain.model.CorpInfo
import e2.g.a.k1.a.d
import e2.g.a.s0
import e2.g.a.v0

class JsonConverter {
    /**
     * Built on first use and shared by every parse and serialize call on this instance.
     */
    private val gsonLazy = lazy {
        s0().apply {
            a(d())
        }.let(::v0)
    }

    /**
     * Null or empty text yields null without touching the parser.
     */
    fun parseCreator(value: String?): MeetingRoom.Creator? = if (value.isNullOrEmpty()) {
        null
    } else {
        getGson().a(MeetingRoom.Creator::class.java).fromJson(value)
    }

    fun creatorToJson(creator: MeetingRoom.Creator?): String {
        // A null creator is stored as an empty string, which parseCreator reads back as null.
        return creator?.let { getGson().a(MeetingRoom.Creator::class.java).toJson(it) } ?: ""
    }

    fun parseAccountMetaData(value: String): UserAccount.AccountMetaData {
        return getGson().a(UserAccount.AccountMetaData::class.java).fromJson(value)
    }

    /**
     * Only empty text maps to null here.
     */
    fun parseCorpInfo(value: String): CorpInfo? = if (value.isEmpty()) {
        null
    } else {
        getGson().a(CorpInfo::class.java).fromJson(value)
    }

    fun getGson(): v0 {
        return gsonLazy.value
    }
}
