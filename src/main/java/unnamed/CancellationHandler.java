/*
 * p ignores its argument and acts on the stored job by kind. Kind 0 passes i2.q.a to the job's h
 * method, and kinds 1 to 3 call the job's cancel. Both paths return i2.q.a, and other kinds throw.
 */
package unnamed;

public final class CancellationHandler extends i2.x.c.j implements i2.x.b.b {
    public final int kind;
    public final Object job;

    public CancellationHandler(int kind, Object job) {
        super(1);
        this.kind = kind;
        this.job = job;
    }

    @Override
    public final Object p(Object obj) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind == 1 || kind == 2 || kind == 3) {
                ((o2.i) this.job).cancel();
                return i2.q.a;
            }
            throw null;
        }
        j2.a.g continuation = (j2.a.g) this.job;
        i2.q unit = i2.q.a;
        ((j2.a.h) continuation).h(unit);
        return i2.q.a;
    }
}
