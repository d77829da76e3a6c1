/*
 * Provider that returns the instance given at construction on every get.
 */
package f2.a;

public final class b<T> implements h2.a.a<T> {
    public final T a;

    public b(T instance) {
        this.a = instance;
    }

    @Override // h2.a.a
    public T get() {
        return this.a;
    }
}
