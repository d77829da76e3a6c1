/*
 * Runs one deferred step chosen by kind, using target and argument as its inputs. Kind 0 registers
 * the argument as a response handler on the target's meeting repository. Kind 1 calls q on the
 * argument with the target and i2.q.a. Kind 2 passes the exception argument, wrapped by
 * e2.d.a.b.e.s.d.F, to h on the result of i2.u.a.T0 for the target. Other kinds throw
 * NullPointerException.
 */
package unnamed;

import app.data.repository.InMeetingResponseHandler;
import app.data.repository.StartMeetingCoroutine;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((StartMeetingCoroutine) target).meetingRepository.addResponseHandler((InMeetingResponseHandler) argument);
                return;
            case 1:
                j2.a.g continuation = (j2.a.g) argument;
                j2.a.k2.a handlerContext = (j2.a.k2.a) target;
                i2.q unit = i2.q.a;
                ((j2.a.h) continuation).q(handlerContext, unit);
                return;
            case 2:
                i2.v.e intercepted = i2.u.a.T0((i2.v.e) target);
                Exception exception = (Exception) argument;
                intercepted.h(e2.d.a.b.e.s.d.F(exception));
                return;
            default:
                throw null;
        }
    }
}
