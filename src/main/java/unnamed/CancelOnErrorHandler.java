/*
 * Completion callback that takes a cause. When the Job in first is cancelled, it cancels the
 * Retrofit Call in second; otherwise it does nothing. Kinds 0 and 1 behave the same and return
 * Unit, and any other kind throws a NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Job;

import retrofit2.Call;

public final class CancelOnErrorHandler extends Lambda implements Function1 {

    public final int kind;
    public final Object first;
    public final Object second;

    public CancelOnErrorHandler(int kind, Object first, Object second) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object cause) {
        switch (kind) {

            case 0:
                if (((Job) first).isCancelled()) {
                    ((Call) second).cancel();
                }
                return Unit.INSTANCE;
            case 1:
                if (((Job) first).isCancelled()) {
                    ((Call) second).cancel();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }



}
