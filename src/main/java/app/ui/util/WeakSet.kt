/*
 * A mutable set that holds its elements weakly. Each is wrapped in a WeakElement registered with
 * queue. Once an element is collected, its wrapper is dropped from delegate the next time add,
 * remove or iterator runs. Lookups wrap the argument in a fresh WeakElement, which matches the
 * stored one by referent. size and isEmpty count wrappers not yet expunged, so they can include
 * cleared entries.
 */
package app.ui.util

import java.lang.ref.ReferenceQueue

class WeakSet<T> : kotlin.collections.MutableSet<T> {

    private val delegate: HashSet<WeakElement<T>> = HashSet()
    private val queue: ReferenceQueue<T> = ReferenceQueue()

    override val size: Int
        get() = delegate.size

    override fun add(element: T): Boolean {
        expungeStaleEntries()
        // Returns false when an equal live element is already stored; the new wrapper is then
        // discarded.
        return delegate.add(WeakElement<T>(element, queue))
    }

    override fun addAll(elements: Collection<T>): Boolean {
        var changed = false
        for (element in elements) {
            if (add(element)) {
                changed = true
            }
        }
        return changed
    }

    @Suppress("UNCHECKED_CAST")
    internal fun expungeStaleEntries() {
        var x = queue.poll()
        // poll returns null once the queue is empty, ending the loop. Each wrapper is removed by
        // identity, since equals checks identity first.
        while (x is WeakElement<*>) {
            val cast = x as WeakElement<T>
            delegate.remove(cast)
            x = queue.poll()
        }
    }

    override fun clear() {}


    override fun contains(element: T): Boolean {
        return delegate.contains(WeakElement<T>(element))
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        return elements.all { contains(it) }
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    /**
     * Expunging first keeps iteration from starting over wrappers already known to be cleared.
     */
    override fun iterator(): MutableIterator<T> {
        expungeStaleEntries()
        return WeakIterator(delegate.iterator())
    }

    override fun remove(element: T): Boolean {
        val result = delegate.remove(WeakElement<T>(element))
        expungeStaleEntries()
        return result
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        var changed = false
        for (element in elements) {
            if (remove(element)) {
                changed = true
            }
        }
        return changed
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        // Collects the elements absent from elements first and removes them afterwards, so
        // delegate is not changed under its own iterator.
        val retainItems = HashSet<T>(elements.size)
        var iterator = iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (!elements.contains(element)) {
                retainItems.add(element)
            }
        }
        return if (retainItems.isEmpty()) {
            false
        } else {
            iterator = retainItems.iterator()
            while (iterator.hasNext()) {
                remove(iterator.next())
            }
            true
        }
    }
}
