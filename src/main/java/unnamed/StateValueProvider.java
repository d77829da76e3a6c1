/*
 * A no-argument function object: d() passes one value from the target to b2.d and returns the
 * result. The action picks the source: x() of an i2.b0.y.b.i, a() of an i2.b0.y.b.r.a, or c() of
 * an i2.b0.y.b.s0. Any other action throws.
 */
package unnamed;

public final class StateValueProvider extends i2.x.c.j implements i2.x.b.a {
    public final int action;
    public final Object target;

    public StateValueProvider(int action, Object target) {
        super(0);
        this.action = action;
        this.target = target;
    }

    @Override
    public final Object d() {
        switch (this.action) {
            case 0:
                return i2.b0.y.b.b2.d(((i2.b0.y.b.i) this.target).x());
            case 1:
                return i2.b0.y.b.b2.d(((i2.b0.y.b.r.a) this.target).a());
            case 2:
                return i2.b0.y.b.b2.d(((i2.b0.y.b.s0) this.target).c());
            default:
                throw null;
        }
    }
}
