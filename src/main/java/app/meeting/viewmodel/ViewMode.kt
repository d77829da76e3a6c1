package app.meeting.viewmodel

/**
 * View mode for displaying participants
 */
enum class ViewMode(value: Int) {
    /**
     * Each number is only a constructor argument; value is not kept as a property.
     */
    LIST_MODE(0),
    GRID_MODE(1)
}
