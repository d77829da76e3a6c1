/*
 * Function0 that returns the object given at construction, unchanged, for kinds 0 and 1. Any other
 * kind throws a NullPointerException when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SourceValueProvider extends Lambda implements Function0 {

    public final int kind;
    /**
     * Returned as is, so a null target makes invoke return null.
     */
    public final Object target;

    public SourceValueProvider(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {

            case 0:
                return target;
            case 1:
                return target;
            default:
                throw null;
        }
    }



}
