/*
 * Reads and writes PeerItem as a JSON object with nine keys. Parsing puts each key into a nullable
 * local and rejects JSON null for every field except avatar. A bitmask records which defaultable
 * parameters were read. The object is built through PeerItem's defaults constructor, looked up by
 * reflection once and cached in constructorRef, so an absent avatar takes its default. Writing
 * emits all nine keys in declaration order.
 */
package com.ralravel.zavi.domain.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Same order as the when branches in fromJson, since selectName returns an index into this list.
 */
class PeerItemJsonAdapter(moshi:Moshi):JsonAdapter<PeerItem>(){val options: JsonReader.Options =JsonReader.Options.of("uTimeMs","lastActive","isOwner","name","id","avatar","audio","video","userId")
val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "uTimeMs")
val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isOwner")
val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
/**
 * Its results are stored without a null check, which lets avatar hold null.
 */
val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "avatar")
/**
 * Volatile so that a constructor cached by one thread is seen by others; a race only repeats the
 * lookup.
 */
@Volatile var constructorRef: Constructor<PeerItem>? = null
override fun fromJson(reader:JsonReader):PeerItem {reader.beginObject()
// All bits set means every defaultable parameter uses its default.
var mask0= -1
var uTimeMs: Long? = null
var lastActive: Long? = null
var isOwner: Boolean? = null
var name: String? = null
var id: Int? = null
var avatar: String? = null
var audio: Int? = null
var video: Int? = null
var userId: String? = null
// A repeated key overwrites the earlier value; unknown keys are skipped.
while (reader.hasNext()) {when (reader.selectName(options)) {-1 -> {reader.skipName()
reader.skipValue()}
0 -> {uTimeMs=longAdapter.fromJson(reader)?:throw Util.unexpectedNull("uTimeMs","uTimeMs",reader)}
1 -> {lastActive=longAdapter.fromJson(reader)?:throw Util.unexpectedNull("lastActive","lastActive",reader)}
2 -> {isOwner=booleanAdapter.fromJson(reader)?:throw Util.unexpectedNull("isOwner","isOwner",reader)}
3 -> {name=stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("name","name",reader)}
4 -> {id=intAdapter.fromJson(reader)?:throw Util.unexpectedNull("id","id",reader)}
5 -> {avatar=nullableStringAdapter.fromJson(reader)
// clear bit 5 so the defaults constructor takes the read avatar instead of its default
mask0=mask0 and 4294967263L.toInt()}
6 -> {audio=intAdapter.fromJson(reader)?:throw Util.unexpectedNull("audio","audio",reader)}
7 -> {video=intAdapter.fromJson(reader)?:throw Util.unexpectedNull("video","video",reader)}
8 -> {userId=stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("userId","userId",reader)}}}
reader.endObject()
// Matches the nine property types plus an Int mask and the marker, which is the shape of Kotlin's
// constructor with default arguments.
val localConstructor:Constructor<PeerItem> = this.constructorRef?:PeerItem::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef=it }
// A required field still null here was absent and throws missingProperty. Without avatar, mask0
// stays -1 and the default null is used; with "avatar":"a.png", bit 5 is cleared and "a.png" is
// kept.
return localConstructor.newInstance(uTimeMs?:throw Util.missingProperty("uTimeMs","uTimeMs",reader),lastActive?:throw Util.missingProperty("lastActive","lastActive",reader),isOwner?:throw Util.missingProperty("isOwner","isOwner",reader),name?:throw Util.missingProperty("name","name",reader),id?:throw Util.missingProperty("id","id",reader),avatar,audio?:throw Util.missingProperty("audio","audio",reader),video?:throw Util.missingProperty("video","video",reader),userId?:throw Util.missingProperty("userId","userId",reader),mask0,null)}
override fun toJson(writer:JsonWriter,value:PeerItem?) {if (value==null) {throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")}
writer.beginObject()
writer.name("uTimeMs")
longAdapter.toJson(writer, value.uTimeMs)
writer.name("lastActive")
longAdapter.toJson(writer, value.lastActive)
writer.name("isOwner")
booleanAdapter.toJson(writer, value.isOwner)
writer.name("name")
stringAdapter.toJson(writer, value.name)
writer.name("id")
intAdapter.toJson(writer, value.id)
writer.name("avatar")
// avatar is handed to its adapter even when null.
nullableStringAdapter.toJson(writer, value.avatar)
writer.name("audio")
intAdapter.toJson(writer, value.audio)
writer.name("video")
intAdapter.toJson(writer, value.video)
writer.name("userId")
stringAdapter.toJson(writer, value.userId)
writer.endObject()}
override fun toString():String {return "GeneratedJsonAdapter(PeerItem)"}}
