/*
 * Data class pairing an authorization flag with optional app info.
 */
package app.auth.usecase

import com.ralravel.zavi.domain.model.AppInfo

data class AuthInitData(val authorized: Boolean,val appInfo: AppInfo? = null)
