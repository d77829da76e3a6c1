package app.data.repository

// Re-enters reJoinRoom when its suspended call is resumed.
internal suspend fun MeetingSession.resumeReJoinRoom(): Any? {
    // Both flags are passed as false on every resumption.
    return reJoinRoom(false, false)
}
