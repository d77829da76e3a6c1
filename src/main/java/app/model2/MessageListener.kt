package app.model2

/**
 * This interface declares no members, so any class can implement it unchanged.
 */
interface MessageListener {
}
