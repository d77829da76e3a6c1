/*
 * Passes a Boolean to one of two setters on the view model of the InfoMeetingDialog held in
 * target, chosen by kind: 0 sets the primary option, 1 the secondary option.
 */
package unnamed;

import app.meeting.info.InfoMeetingDialog;

public final class FlagSetter extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {

    public final int kind;
    public final Object target;

    public FlagSetter(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final kotlin.Unit invoke(Boolean obj) {
        switch (this.kind) {
            case 0:
                ((InfoMeetingDialog) this.target).getViewModel().setPrimaryOptionChecked(((Boolean) obj).booleanValue());
                return kotlin.Unit.INSTANCE;
            case 1:
                ((InfoMeetingDialog) this.target).getViewModel().setSecondaryOptionChecked(((Boolean) obj).booleanValue());
                return kotlin.Unit.INSTANCE;
            default:
                // Any other kind throws a NullPointerException, because throw null does that in
                // Java.
                throw null;
        }
    }
}
