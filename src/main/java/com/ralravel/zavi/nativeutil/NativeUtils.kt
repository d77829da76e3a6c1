/*
 * Looks up values by index in the native-utils library; getStaticStringOrEmpty turns a null result
 * or any thrown error into an empty string.
 */
package com.ralravel.zavi.nativeutil

abstract class NativeUtils {
    companion object {
        init {
            try {
                System.loadLibrary("native-utils")
            } catch (ignored: Throwable) {
            }
        }

        @JvmStatic
        external fun getStaticValue(index: Int): String?

        @JvmStatic
        external fun getStaticValueExt(index: Int):ByteArray?

        fun getStaticStringOrEmpty(index: Int): String {
            var result: String = ""
            // A failed library load is swallowed above, so the external call may throw here; only
            // this wrapper catches it.
            try {
                result = getStaticValue(index)?:""
            } catch (ignored: Throwable) {
            }
            return result
        }
    }
}
