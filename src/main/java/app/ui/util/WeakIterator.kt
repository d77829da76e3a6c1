package app.ui.util

/**
 * Removal goes straight to the backing set. Entries whose referent is already cleared are skipped.
 */
class WeakIterator<T> internal constructor(private val delegate: MutableIterator<WeakElement<T>>) :
    MutableIterator<T> {

    // The next live referent, held strongly so it can't be cleared before next() returns it.
    private var nextElement: T? = null

    override fun hasNext(): Boolean {
        while (nextElement == null && delegate.hasNext()) nextElement = delegate.next().get()
        return nextElement != null
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        return nextElement!!.also { nextElement = null }
    }

    override fun remove() {
        delegate.remove()
    }
}
