/*
 * Zero-argument function whose three shared instances, for arity 0 to 2, do nothing but return
 * Unit. An instance built with any other arity throws a NullPointerException when invoked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpLambda extends Lambda implements Function0 {
    /**
     * The instances hold only their arity, so one of them can serve every caller.
     */
    public static final NoOpLambda ARITY_0 = new NoOpLambda(0);
    public static final NoOpLambda ARITY_1 = new NoOpLambda(1);
    public static final NoOpLambda ARITY_2 = new NoOpLambda(2);
    public final int arity;

    public NoOpLambda(int i) {
        super(0);
        this.arity = i;
    }

    @Override
    public final Object invoke() {
        switch (this.arity) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
