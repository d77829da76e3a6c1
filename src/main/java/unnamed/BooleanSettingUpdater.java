package unnamed;

import app.meeting.join.JoinMeetingDialog;
import app.meeting.join.JoinMeetingViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Takes a Boolean for the JoinMeetingDialog in volume. children 0 updates disableMic and 1 updates
 * disableCamera; other values throw.
 */
public final class BooleanSettingUpdater extends Lambda implements Function1 {
    public final int children;
    public final Object volume;

    public BooleanSettingUpdater(int i, Object obj) {
        super(1);
        this.children = i;
        this.volume = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        JoinMeetingViewModel joinMeetingViewModel;
        int i = this.children;
        if (i != 0) {
            if (i == 1) {
                // obj must be a non-null Boolean, or the cast or unboxing fails.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                joinMeetingViewModel = JoinMeetingDialog.viewModelOf((JoinMeetingDialog) this.volume);
                // A new model is published only when the value actually changes.
                if (booleanValue != joinMeetingViewModel.getJoinMeetingUiModel().disableCamera.value.booleanValue()) {
                    // Mask 95 is 0b1011111. Only bit 5 is clear, so only the sixth argument
                    // (camera) is replaced and the other fields keep their values.
                    joinMeetingViewModel.joinMeetingUiModel.j(JoinMeetingViewModel.JoinMeetingUiModel.copy$default(joinMeetingViewModel.getJoinMeetingUiModel(), null, null, null, null, null, new JoinMeetingViewModel.JoinMeetingUiField(Boolean.valueOf(booleanValue), false), false, 95));
                }
                return Unit.INSTANCE;
            }
            throw null;
        }
        boolean booleanValue2 = ((Boolean) obj).booleanValue();
        joinMeetingViewModel = JoinMeetingDialog.viewModelOf((JoinMeetingDialog) this.volume);
        if (booleanValue2 != joinMeetingViewModel.getJoinMeetingUiModel().disableMic.value.booleanValue()) {
            // Mask 111 is 0b1101111. Only bit 4 is clear, so just the fifth argument (mic) is
            // replaced.
            joinMeetingViewModel.joinMeetingUiModel.j(JoinMeetingViewModel.JoinMeetingUiModel.copy$default(joinMeetingViewModel.getJoinMeetingUiModel(), null, null, null, null, new JoinMeetingViewModel.JoinMeetingUiField(Boolean.valueOf(booleanValue2), false), null, false, 111));
        }
        return Unit.INSTANCE;
    }
}
