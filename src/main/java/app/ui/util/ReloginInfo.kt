/*
 * Carries a nullable user type and an optional request code.
 */
package app.ui.util

import com.ralravel.zavi.domain.entity.User

data class ReloginInfo(
    val userType: User.UserType?,
    val requestCode: Int? = null
)
