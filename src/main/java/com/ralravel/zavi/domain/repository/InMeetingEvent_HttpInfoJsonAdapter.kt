/*
 * Converts InMeetingEvent.HttpInfo to and from a JSON object with keys uTimeMs, listPeer and id.
 * Each key goes through a delegate adapter taken from Moshi once, at construction. Reading
 * collects values into nullable locals and builds the object only when all three keys are present.
 */
package com.ralravel.zavi.domain.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

/**
 * The option order fixes the indexes that selectName returns, so reordering these names means
 * renumbering the when branches.
 */
class InMeetingEvent_HttpInfoJsonAdapter(moshi:Moshi):JsonAdapter<InMeetingEvent.HttpInfo>(){val options: JsonReader.Options =JsonReader.Options.of("uTimeMs","listPeer","id")
val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "uTimeMs")
val listOfPeerItemAdapter: JsonAdapter<List<PeerItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, PeerItem::class.java), emptySet(), "listPeer")
val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
override fun fromJson(reader:JsonReader):InMeetingEvent.HttpInfo {reader.beginObject()
var uTimeMs: Long? = null
var listPeer: List<PeerItem>? = null
var id: String? = null
// Unknown keys give -1 and are skipped; a repeated key overwrites the earlier value.
while (reader.hasNext()) {when (reader.selectName(options)) {-1 -> {reader.skipName()
reader.skipValue()}
0 -> {uTimeMs=longAdapter.fromJson(reader)?:throw Util.unexpectedNull("uTimeMs","uTimeMs",reader)}
1 -> {listPeer=listOfPeerItemAdapter.fromJson(reader)?:throw Util.unexpectedNull("listPeer","listPeer",reader)}
2 -> {id=stringAdapter.fromJson(reader)?:throw Util.unexpectedNull("id","id",reader)}}}
reader.endObject()
// A key that never appeared leaves its local null, so construction throws missingProperty naming
// it.
return InMeetingEvent.HttpInfo(uTimeMs=uTimeMs?:throw Util.missingProperty("uTimeMs","uTimeMs",reader),listPeer=listPeer?:throw Util.missingProperty("listPeer","listPeer",reader),id=id?:throw Util.missingProperty("id","id",reader))}
override fun toJson(writer:JsonWriter,value:InMeetingEvent.HttpInfo?) {if (value==null) {throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")}
// Keys are written in a fixed order, each through the same delegate used for reading.
writer.beginObject()
writer.name("uTimeMs")
longAdapter.toJson(writer, value.uTimeMs)
writer.name("listPeer")
listOfPeerItemAdapter.toJson(writer, value.listPeer)
writer.name("id")
stringAdapter.toJson(writer, value.id)
writer.endObject()}
override fun toString():String {return "GeneratedJsonAdapter(InMeetingEvent.HttpInfo)"}}
