package com.ralravel.zavi.data.model

import com.squareup.moshi.JsonQualifier

/**
 * 标记一段 json 需要以 string 的形式转入 Model, 这会影响 moshi 代码生成
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class KeepRaw
