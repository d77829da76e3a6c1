/*
 * Wraps the domain string that CheckDeepLinkDomainUseCase matches.
 */
package app.auth.usecase

data class DomainParam(val domain:String) {
    override fun toString(): String = "Param(domain=$domain)"
}
