package app.data.repository

// Re-enters loginGrantedBAAccount when its suspended call is resumed.
internal suspend fun UserRepository.resumeLoginGrantedBa(): Any? = loginGrantedBAAccount(null, null, null, null)
