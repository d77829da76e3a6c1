package app.data.repository

// Re-enters logOut when its suspended call is resumed.
internal suspend fun UserRepository.resumeLogOut(): Any? = logOut()
