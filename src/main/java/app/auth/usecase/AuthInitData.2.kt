package app.auth.usecase

/**
 * appInfo stays null when start-up skipped the refresh and used cached state.
 */
data class AuthInitData(
    val authorized: Boolean,
    val appInfo: Any? = null
)
