package unnamed;

import app.meeting.info.InfoMeetingDialog;

public final class FlagSetter extends i2.x.c.j implements i2.x.b.b {

    /**
     * Kind 0 writes primaryOptionChecked and kind 1 writes secondaryOptionChecked on the dialog's
     * view model. Other kinds throw a NullPointerException.
     */
    public final int kind;
    public final Object target;

    public FlagSetter(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object p(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument must be a non-null Boolean, since a null fails on unboxing.
                InfoMeetingDialog.viewModelOf((InfoMeetingDialog) this.target).primaryOptionChecked = ((Boolean) obj).booleanValue();
                return i2.q.a;
            case 1:
                InfoMeetingDialog.viewModelOf((InfoMeetingDialog) this.target).secondaryOptionChecked = ((Boolean) obj).booleanValue();
                return i2.q.a;
            default:
                throw null;
        }
    }
}
