/*
 * Holds the state the collector's c method keeps between calls: the Z$, L$ and J$ fields carry its
 * saved values, label its step, and result the value it resumes with.
 */
package app.meeting.viewmodel;

@i2.v.o.a.e(c = "com.ralravel.zavi.ui.screen.meeting.MeetingViewModel$startListenToMeetingEvents$1$invokeSuspend$$inlined$collect$1", f = "MeetingViewModel.kt", l = {141, 322, 337}, m = "emit")
public final class MeetingEventsCollectorContinuation extends i2.v.o.a.c {
    public boolean Z$0;
    public boolean Z$1;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object L$5;
    public Object L$6;
    public long J$0;
    public int label;
    public Object result;
    public final MeetingEventsCollector collector;

    public MeetingEventsCollectorContinuation(MeetingEventsCollector collector, i2.v.e continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Only the high bit of label is set here and the lower bits are kept, so c can read both
        // its step and this mark.
        this.label |= 0x80000000;
        // c receives this object again and picks up from the state saved in its fields.
        return this.collector.c(null, this);
    }
}
