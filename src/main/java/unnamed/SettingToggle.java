package unnamed;

import app.meeting.form.CreateMeetingFragment;
import app.meeting.form.CreateMeetingViewModel;

public final class SettingToggle extends i2.x.c.j implements i2.x.b.b {

    /**
     * Each kind maps a switch value onto one field of the create-meeting form state.
     */
    public final int kind;
    public final Object target;

    public SettingToggle(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.target = obj;
    }

    // The last copy argument is a bit mask of the arguments that keep their current value.
    @Override
    public final Object p(Object obj) {
        CreateMeetingViewModel.CreateMeetingFormUiModel createMeetingFormUiModel;
        CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin requiredLogin;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                CreateMeetingViewModel viewModelOf = CreateMeetingFragment.viewModelOf((CreateMeetingFragment) this.target);
                CreateMeetingViewModel.CreateMeetingFormUiModel formUi = viewModelOf.getCurrentFormState();
                // The switch value is inverted, so checked means member video off. The state is
                // posted only when the stored value differs.
                if (formUi.memberVideoOn != (!booleanValue)) {
                    // Mask 15 is binary 01111, so the first four arguments keep their values and
                    // only the fifth, memberVideoOn, changes.
                    createMeetingFormUiModel = CreateMeetingViewModel.CreateMeetingFormUiModel.copy(formUi, null, null, null, false, !booleanValue, 15);
                    viewModelOf.formState.j(createMeetingFormUiModel);
                }
                return i2.q.a;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                CreateMeetingViewModel viewModelOf2 = CreateMeetingFragment.viewModelOf((CreateMeetingFragment) this.target);
                CreateMeetingViewModel.CreateMeetingFormUiModel formUi2 = viewModelOf2.getCurrentFormState();
                CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin requiredLogin2 = formUi2.requiredLogin;
                if (requiredLogin2.isRequired != booleanValue2) {
                    // isForce is carried over, and only isRequired follows the switch.
                    requiredLogin = new CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin(booleanValue2, requiredLogin2.isForce);
                    // Mask 27 is binary 11011, so only the third argument, requiredLogin, is
                    // replaced.
                    createMeetingFormUiModel = CreateMeetingViewModel.CreateMeetingFormUiModel.copy(formUi2, null, null, requiredLogin, false, false, 27);
                    viewModelOf2.formState.j(createMeetingFormUiModel);
                }
                return i2.q.a;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                CreateMeetingViewModel viewModelOf3 = CreateMeetingFragment.viewModelOf((CreateMeetingFragment) this.target);
                CreateMeetingViewModel.CreateMeetingFormUiModel formUi3 = viewModelOf3.getCurrentFormState();
                // Inverted as in kind 0: checked means member audio off.
                if (formUi3.memberAudioOn != (!booleanValue3)) {
                    // Mask 23 is binary 10111, so only the fourth argument, memberAudioOn, is
                    // replaced.
                    createMeetingFormUiModel = CreateMeetingViewModel.CreateMeetingFormUiModel.copy(formUi3, null, null, null, !booleanValue3, false, 23);
                    viewModelOf3.formState.j(createMeetingFormUiModel);
                }
                return i2.q.a;
            default:
                throw null;
        }
    }
}
