/*
 * Caches the first value from a wrapped provider. The first get takes a lock on this object, calls
 * the provider, stores the value in b and drops the provider; later gets return b without locking.
 * The static a avoids wrapping twice, and b rejects a repeated call that gave a different value.
 */
package f2.a;

public final class a<T> implements h2.a.a<T> {
    /**
     * A private sentinel instead of null, so a null result still counts as computed.
     */
    public static final Object c = new Object();
    public volatile h2.a.a<T> a;
    public volatile Object b = c;

    public a(h2.a.a<T> provider) {
        this.a = provider;
    }

    public static <P extends h2.a.a<T>, T> h2.a.a<T> a(P provider) {
        if (provider instanceof a) {
            return provider;
        }
        return new a(provider);
    }

    @Override // h2.a.a
    public T get() {
        Object value = this.b;
        boolean uninitialized = value == c;
        if (uninitialized) {
            synchronized (this) {
                value = this.b;
                // Checked again under the lock because another thread may have stored a value
                // since the first read.
                if (value == c) {
                    value = this.a.get();
                    // If a call made inside the provider already stored a value, a different
                    // result here throws instead of replacing it.
                    b(this.b, value);
                    this.b = value;
                    // The provider is released only after a success; if get throws, b stays c and
                    // the next get tries again.
                    this.a = null;
                }
            }
        }
        return (T) value;
    }

    public static Object b(Object current, Object result) {
        boolean initialized = current != c;
        // Equal references pass, e.g. current == result, while any other stored value throws.
        if (initialized && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
        }
        return result;
    }
}
