/*
 * Models API failures as a closed set of singleton exceptions, each carrying a negative integer
 * code from -96 to -124. The companion maps a raw code back to its object, so a numeric status
 * becomes an error that can be thrown or matched by type. Result.Failure uses ErrorCode99 as its
 * default error.
 */
package app.error

/**
 * Extends Exception, so each case can be thrown or held as a Throwable; in every case, code is the
 * negated number in the object's name.
 */
sealed class ApiError(val code: Int) : Exception() {
    object ErrorCode97 : ApiError(-97)
    object ErrorCode98 : ApiError(-98)
    object ErrorCode99 : ApiError(-99)
    object ErrorCode100 : ApiError(-100)
    object ErrorCode101 : ApiError(-101)
    object ErrorCode102 : ApiError(-102)
    object ErrorCode103 : ApiError(-103)
    object ErrorCode104 : ApiError(-104)
    object ErrorCode105 : ApiError(-105)
    object ErrorCode106 : ApiError(-106)
    object ErrorCode107 : ApiError(-107)
    object ErrorCode108 : ApiError(-108)
    object ErrorCode109 : ApiError(-109)
    object ErrorCode110 : ApiError(-110)
    object ErrorCode111 : ApiError(-111)
    object ErrorCode112 : ApiError(-112)
    object ErrorCode113 : ApiError(-113)
    object ErrorCode114 : ApiError(-114)
    object ErrorCode115 : ApiError(-115)
    object ErrorCode116 : ApiError(-116)
    object ErrorCode117 : ApiError(-117)
    object ErrorCode118 : ApiError(-118)
    object ErrorCode119 : ApiError(-119)
    object ErrorCode120 : ApiError(-120)
    object ErrorCode121 : ApiError(-121)
    object ErrorCode122 : ApiError(-122)
    object ErrorCode123 : ApiError(-123)
    object ErrorCode124 : ApiError(-124)
    /**
     * Declared out of order but still listed in codeMap, so find(-96) returns it.
     */
    object ErrorCode96 : ApiError(-96)

    companion object {
        /**
         * Built on the first find call rather than while ApiError itself initializes, when an
         * object still being set up could be read as null. Keys are the distinct codes, so
         * find(-105) gives ErrorCode105 and find(-95) finds no entry.
         */
        private val codeMap by lazy {
            listOf(
                ErrorCode97,
                ErrorCode98,
                ErrorCode99,
                ErrorCode100,
                ErrorCode101,
                ErrorCode102,
                ErrorCode103,
                ErrorCode104,
                ErrorCode105,
                ErrorCode106,
                ErrorCode107,
                ErrorCode108,
                ErrorCode109,
                ErrorCode110,
                ErrorCode111,
                ErrorCode112,
                ErrorCode113,
                ErrorCode114,
                ErrorCode115,
                ErrorCode116,
                ErrorCode117,
                ErrorCode118,
                ErrorCode119,
                ErrorCode120,
                ErrorCode121,
                ErrorCode122,
                ErrorCode123,
                ErrorCode124,
                ErrorCode96
            ).associateBy { it.code }
        }

        // Unknown codes fall back to ErrorCode99.
        fun find(code: Int): ApiError = codeMap[code] ?: ErrorCode99
    }
}
