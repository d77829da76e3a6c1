/*
 * Zero-argument function with three shared instances, one for each arity from 0 to 2, and each
 * just returns Unit. Any other arity, reachable only through the public constructor, makes invoke
 * throw a NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpCallbackLambda extends Lambda implements Function0 {
    /**
     * invoke keeps no state, so these shared instances can be reused instead of building new ones.
     */
    public static final NoOpCallbackLambda ARITY_0 = new NoOpCallbackLambda(0);
    public static final NoOpCallbackLambda ARITY_1 = new NoOpCallbackLambda(1);
    public static final NoOpCallbackLambda ARITY_2 = new NoOpCallbackLambda(2);
    public final int arity;

    public NoOpCallbackLambda(int i) {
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
