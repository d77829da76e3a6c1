/*
 * Passes a Class to the static e.c after a non-null check on the argument and returns its result.
 * Variants 0 and 1 run identical code, and any other variant throws NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClassToKeyMapper extends Lambda implements Function1<Class<?>, Object> {
    /**
     * Shared instances; ZERO and ONE behave the same.
     */
    public static final ClassToKeyMapper ZERO = new ClassToKeyMapper(0);
    public static final ClassToKeyMapper ONE = new ClassToKeyMapper(1);
    public final int variant;

    public ClassToKeyMapper(int variant2) {
        super(1);
        this.variant = variant2;
    }

    @Override
    public final Object invoke(Class<?> cls) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkExpressionValueIsNotNull(cls, "it");
                return i2.b0.y.b.h2.e.c(cls);
            case 1:
                Intrinsics.checkExpressionValueIsNotNull(cls, "it");
                return i2.b0.y.b.h2.e.c(cls);
            default:
                throw null;
        }
    }
}
