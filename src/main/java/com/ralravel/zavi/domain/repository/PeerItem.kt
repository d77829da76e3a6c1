/*
 * Holds one peer's fields for JSON exchange; only avatar may be omitted.
 */
package com.ralravel.zavi.domain.repository

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true) data class PeerItem constructor(val uTimeMs:Long,val lastActive:Long,val isOwner:Boolean,val name:String,val id:Int,val avatar:String?=null,val audio:Int,val video:Int,val userId:String)
