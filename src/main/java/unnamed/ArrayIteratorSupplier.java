/*
 * Each call to d builds a result from the stored source by kind. Kind 0 hands the source as an
 * Object array to i2.u.a.v1, and kind 1 returns the iterator of the source as an Iterable. Other
 * kinds throw NullPointerException.
 */
package unnamed;

public final class ArrayIteratorSupplier extends i2.x.c.j implements i2.x.b.a {
    public final int kind;
    public final Object source;

    public ArrayIteratorSupplier(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object d() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1) {
                return ((Iterable) this.source).iterator();
            }
            throw null;
        }
        return i2.u.a.v1((Object[]) this.source);
    }
}
