package app.model2

/**
 * This interface declares no members; implementers carry all their own data.
 */
interface SessionEvent {
}
