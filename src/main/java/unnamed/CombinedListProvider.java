/*
 * A no-argument function object: d() reads two collections from an i2.b0.y.b.r.a target, each by
 * calling a() on one of its fields, and returns i2.t.p.A applied to the pair. The action picks the
 * pair: 0 uses m and n, 1 uses i and k, 2 uses j and l, and 3 uses i and j. Any other action
 * throws.
 */
package unnamed;

import java.util.Collection;

public final class CombinedListProvider extends i2.x.c.j implements i2.x.b.a {
    public final int action;
    public final Object target;

    public CombinedListProvider(int action, Object target) {
        super(0);
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object d() {
        switch (this.action) {
            case 0: {
                i2.b0.y.b.r.a source = (i2.b0.y.b.r.a) this.target;
                // In every case the first field's a() is called before the second's, so the
                // collections are read in argument order.
                Collection first = (Collection) source.m.a();
                return i2.t.p.A(first, (Collection) source.n.a());
            }
            case 1: {
                i2.b0.y.b.r.a source = (i2.b0.y.b.r.a) this.target;
                Collection first = (Collection) source.i.a();
                return i2.t.p.A(first, (Collection) source.k.a());
            }
            case 2: {
                i2.b0.y.b.r.a source = (i2.b0.y.b.r.a) this.target;
                Collection first = (Collection) source.j.a();
                return i2.t.p.A(first, (Collection) source.l.a());
            }
            case 3: {
                i2.b0.y.b.r.a source = (i2.b0.y.b.r.a) this.target;
                // Action 3 pairs the first fields of actions 1 and 2, i and j.
                Collection first = (Collection) source.i.a();
                return i2.t.p.A(first, (Collection) source.j.a());
            }
            default:
                throw null;
        }
    }
}
