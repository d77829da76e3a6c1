package com.quadeno.zing.zrtc.peer

/**
 * Stand-in for the media library's config encoder: the stand-in native peer (stubs/native/zrtc.c)
 * reads the config as the JSON text it is, so it is handed on unchanged.
 */
object ConfigEncoder {
    @JvmStatic
    fun encode(config: String): String = config
}
