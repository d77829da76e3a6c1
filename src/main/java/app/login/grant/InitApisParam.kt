/*
 * Carries the init API names into guest login; equality and hash follow list contents, so params
 * with the same names in the same order are equal.
 */
package app.login.grant

class InitApisParam(val initApis: List<String>) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is InitApisParam && this.initApis == other.initApis
        }
    }

    override fun hashCode(): Int {
        return this.initApis.hashCode()
    }

    override fun toString(): String {
        return StringBuilder().append("Param(initApis=").append(this.initApis).append(")").toString()
    }
}
