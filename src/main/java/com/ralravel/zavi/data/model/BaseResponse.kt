package com.ralravel.zavi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * =======================================================================================
 * 通用响应壳：所有响应共用的包络。
 *
 *   泛型 `Data` 由 Moshi 交给 data 字段的 JsonAdapter 解析，
 *   同一个壳可复用于不同的响应类型。
 * =======================================================================================
 */
@JsonClass(generateAdapter = true)
data class BaseResponse<Data>(
    @Json(name = "err") val err: Int,
    @Json(name = "mess") val mess: String,
    @Json(name = "data") val data: Data?,
)
