/*
 * Zero-argument function that passes volume to i2.u.a.g with a flag chosen by children. Case 0
 * casts volume to g1 and passes true, and case 1 casts it to i1 and passes false. Other values
 * throw a NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DescriptorLambda extends Lambda implements Function0 {
    public final int children;
    public final Object volume;

    public DescriptorLambda(int i, Object obj) {
        super(0);
        this.children = i;
        this.volume = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.children;
        if (i == 0) {
            return i2.u.a.g((i2.b0.y.b.g1) this.volume, true);
        }
        if (i == 1) {
            return i2.u.a.g((i2.b0.y.b.i1) this.volume, false);
        }
        throw null;
    }
}
