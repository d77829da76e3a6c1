/*
 * Converts meeting and account entities to and from JSON with one Moshi instance that uses Kotlin
 * reflection adapters; it is built on first use and shared by every method.
 */
package app.data.meeting.dao

import com.ralravel.zavi.data.entity.MeetingRoom
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.domain.model.CorpInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class JsonConverter {
    private val gsonLazy = lazy {
        Moshi.Builder().apply {
            add(KotlinJsonAdapterFactory())
        }.build()
    }

    /**
     * A null or empty string means no creator, mirroring creatorToJson, which writes an empty
     * string for a null creator.
     */
    fun parseCreator(value: String?): MeetingRoom.Creator? = if (value.isNullOrEmpty()) {
        null
    } else {
        getGson().adapter(MeetingRoom.Creator::class.java).fromJson(value)
    }

    fun creatorToJson(creator: MeetingRoom.Creator?): String {
        return creator?.let { getGson().adapter(MeetingRoom.Creator::class.java).toJson(it) } ?: ""
    }

    fun parseAccountMetaData(value: String): UserAccount.AccountMetaData {
        // Unlike the other parsers, a JSON null here makes the non-null assertion throw.
        return getGson().adapter(UserAccount.AccountMetaData::class.java).fromJson(value)!!
    }

    fun parseCorpInfo(value: String): CorpInfo? = if (value.isEmpty()) {
        null
    } else {
        getGson().adapter(CorpInfo::class.java).fromJson(value)
    }

    fun getGson(): Moshi {
        return gsonLazy.value
    }
}
