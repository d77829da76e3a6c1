package app.ui.util

/**
 * Removal goes straight to the backing set.
 */
class WeakIterator<T> internal constructor(private val delegate: MutableIterator<WeakElement<T>>) :
    MutableIterator<T> {

    override fun hasNext(): Boolean {
        return delegate.hasNext()
    }

    override fun next(): T {
        val next = delegate.next()
        // A referent cleared since the last expunge makes this throw.
        return next.get()!!
    }

    override fun remove() {
        delegate.remove()
    }
}
