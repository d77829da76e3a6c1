/*
 * Zero-argument function that calls t on an outer object with a member source and one of the
 * constants DECLARED or INHERITED. Children 0 to 3 pair F() or G() with those constants: 0 is F
 * with DECLARED, 1 is G with DECLARED, 2 is F with INHERITED, and 3 is G with INHERITED. Case 4
 * passes the value of field e to its container's t with DECLARED. Any other value throws a
 * NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeclaredVisibilityLambda extends Lambda implements Function0 {
    public final int children;
    public final Object volume;

    public DeclaredVisibilityLambda(int i, Object obj) {
        super(0);
        this.children = i;
        this.volume = obj;
    }

    @Override
    public final Object invoke() {
        i2.b0.y.b.x inherited = i2.b0.y.b.x.INHERITED;
        i2.b0.y.b.x declared = i2.b0.y.b.x.DECLARED;
        int i = this.children;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            throw null;
                        }
                        // Case 4 expects volume to be a different class than cases 0 to 3. A
                        // children value that does not match the type of volume fails with
                        // ClassCastException.
                        i2.b0.y.b.q0.a data = (i2.b0.y.b.q0.a) this.volume;
                        i2.b0.y.b.u container = data.this$0;
                        i2.b0.y.b.x1 lazyScope = data.e;
                        i2.b0.s property = i2.b0.y.b.q0.a.i[1];
                        return container.t((i2.b0.y.b.f2.i.c0.q) lazyScope.a(), declared);
                    }
                    i2.b0.y.b.r outer = ((i2.b0.y.b.r.a) this.volume).this$0;
                    return outer.t(outer.G(), inherited);
                }
                i2.b0.y.b.r outer = ((i2.b0.y.b.r.a) this.volume).this$0;
                return outer.t(outer.F(), inherited);
            }
            i2.b0.y.b.r outer = ((i2.b0.y.b.r.a) this.volume).this$0;
            return outer.t(outer.G(), declared);
        }
        i2.b0.y.b.r outer = ((i2.b0.y.b.r.a) this.volume).this$0;
        return outer.t(outer.F(), declared);
    }
}
