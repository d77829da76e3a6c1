/*
 * Applies a Boolean to the create-meeting form of the CreateMeetingFragment in target by changing
 * one field of the view model's current form state: kind 0 changes memberVideoOn, kind 1 the
 * required-login flag, and kind 2 memberAudioOn. Each branch reads the current state and compares
 * it with the input. Only when the value would change does it build a copy with that single field
 * replaced and set it on the form state holder. For video and audio the stored flag is the
 * negation of the input, so an input of true stores false.
 */
package unnamed;

import app.meeting.form.CreateMeetingFragment;
import app.meeting.form.CreateMeetingViewModel;

public final class SettingToggle extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {

    public final int kind;
    public final Object target;

    public SettingToggle(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final kotlin.Unit invoke(Boolean obj) {
        CreateMeetingViewModel.CreateMeetingFormUiModel createMeetingFormUiModel;
        CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin requiredLogin;
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                CreateMeetingViewModel viewModelOf = ((CreateMeetingFragment) this.target).getViewModel();
                CreateMeetingViewModel.CreateMeetingFormUiModel formUi = viewModelOf.getCurrentFormState();
                // Example: an input of true gives !true = false, so if memberVideoOn is already
                // false nothing is set and no redundant update is made.
                if (formUi.getMemberVideoOn() != (!booleanValue)) {
                    // Only the fifth argument, memberVideoOn, changes.
                    createMeetingFormUiModel = formUi.copy(formUi.getName(), formUi.getPassword(), formUi.getRequiredLogin(), formUi.getMemberAudioOn(), !booleanValue);
                    viewModelOf.getFormState().setValue(createMeetingFormUiModel);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                CreateMeetingViewModel viewModelOf2 = ((CreateMeetingFragment) this.target).getViewModel();
                CreateMeetingViewModel.CreateMeetingFormUiModel formUi2 = viewModelOf2.getCurrentFormState();
                CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin requiredLogin2 = formUi2.getRequiredLogin();
                // The input is compared directly, not negated; the new RequiredLogin keeps the
                // existing isForce value and replaces only isRequired.
                if (requiredLogin2.isRequired() != booleanValue2) {
                    requiredLogin = new CreateMeetingViewModel.CreateMeetingFormUiModel.RequiredLogin(booleanValue2, requiredLogin2.isForce());
                    // Only the third argument, requiredLogin, is replaced.
                    createMeetingFormUiModel = formUi2.copy(formUi2.getName(), formUi2.getPassword(), requiredLogin, formUi2.getMemberAudioOn(), formUi2.getMemberVideoOn());
                    viewModelOf2.getFormState().setValue(createMeetingFormUiModel);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                CreateMeetingViewModel viewModelOf3 = ((CreateMeetingFragment) this.target).getViewModel();
                CreateMeetingViewModel.CreateMeetingFormUiModel formUi3 = viewModelOf3.getCurrentFormState();
                // This uses the same inverted comparison as kind 0: an input of false stores true,
                // and the update is skipped if memberAudioOn is already true.
                if (formUi3.getMemberAudioOn() != (!booleanValue3)) {
                    // Only the fourth argument, memberAudioOn, is replaced.
                    createMeetingFormUiModel = formUi3.copy(formUi3.getName(), formUi3.getPassword(), formUi3.getRequiredLogin(), !booleanValue3, formUi3.getMemberVideoOn());
                    viewModelOf3.getFormState().setValue(createMeetingFormUiModel);
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
