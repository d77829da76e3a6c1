/*
 * Kotlin function taking a Boolean for a JoinMeetingDialog held in volume. A children value of 0
 * updates the mic field of the view model's JoinMeetingUiModel, and 1 updates the camera field.
 * Each case compares the new value with the current one. Only when they differ does it publish a
 * copy of the model, with that one field replaced by a new JoinMeetingUiField holding the value
 * and false. Returns Unit; any other children value throws a NullPointerException.
 */
package unnamed;

import app.meeting.join.JoinMeetingDialog;
import app.meeting.join.JoinMeetingViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BooleanSettingUpdater extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final int children;
    public final Object volume;

    public BooleanSettingUpdater(int i, Object obj) {
        super(1);
        this.children = i;
        this.volume = obj;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        JoinMeetingViewModel joinMeetingViewModel;
        int i = this.children;
        if (i != 0) {
            if (i == 1) {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                joinMeetingViewModel = ((JoinMeetingDialog) this.volume).getViewModel();
                // The comparison unboxes the stored value, so the current disableCamera field must
                // hold a non-null Boolean.
                if (booleanValue != joinMeetingViewModel.getJoinMeetingUiModel().getDisableCamera().getValue().booleanValue()) {
                    // Only the sixth argument (camera) is replaced and the other fields keep their
                    // values.
                    JoinMeetingViewModel.JoinMeetingUiModel model = joinMeetingViewModel.getJoinMeetingUiModel();
                    joinMeetingViewModel.joinMeetingUiModel.setValue(model.copy(model.getMeetingId(), model.isOwner(), model.getMeetingPassword(), model.getDisplayName(), model.getDisableMic(), new JoinMeetingViewModel.JoinMeetingUiField(Boolean.valueOf(booleanValue), false), model.getRequiredLogin()));
                }
                return Unit.INSTANCE;
            }
            throw null;
        }
        boolean booleanValue2 = ((Boolean) obj).booleanValue();
        joinMeetingViewModel = ((JoinMeetingDialog) this.volume).getViewModel();
        // For example, if disableMic holds true, invoke(true) publishes nothing, while
        // invoke(false) publishes one new model.
        if (booleanValue2 != joinMeetingViewModel.getJoinMeetingUiModel().getDisableMic().getValue().booleanValue()) {
            // Just the fifth argument (mic) is replaced.
            JoinMeetingViewModel.JoinMeetingUiModel model = joinMeetingViewModel.getJoinMeetingUiModel();
            joinMeetingViewModel.joinMeetingUiModel.setValue(model.copy(model.getMeetingId(), model.isOwner(), model.getMeetingPassword(), model.getDisplayName(), new JoinMeetingViewModel.JoinMeetingUiField(Boolean.valueOf(booleanValue2), false), model.getDisableCamera(), model.getRequiredLogin()));
        }
        return Unit.INSTANCE;
    }
}
