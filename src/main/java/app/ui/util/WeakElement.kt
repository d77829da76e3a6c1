/*
 * A weak reference that compares by referent and keeps the referent's hash from construction. It
 * stays in the same hash bucket after clearing, so a set can still remove it.
 */
package app.ui.util

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class WeakElement<T> : WeakReference<T> {

    private val hash: Int

    constructor(e: T) : super(e) {
        hash = e?.hashCode() ?: 0
    }

    constructor(e: T, q: ReferenceQueue<T>) : super(e, q) {
        hash = e?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is WeakElement<*>) {
            return false
        }
        val referent = get()
        val otherReferent = other.get()
        // Two cleared elements are equal; a cleared one never equals a live one.
        return (referent === otherReferent) || (referent != null && otherReferent != null && referent == otherReferent)
    }

    override fun hashCode(): Int {
        return hash
    }
}
