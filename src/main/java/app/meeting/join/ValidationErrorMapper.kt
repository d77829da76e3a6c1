/*
 * Turns a form model into field errors for JoinMeetingViewModel.validationErrors, reading the view
 * model's validators and flags on each call. The pair's Boolean is false in every case.
 */
package app.meeting.join

import androidx.arch.core.util.Function

class ValidationErrorMapper(private val vm: JoinMeetingViewModel) : Function<JoinMeetingViewModel.JoinMeetingUiModel, Pair<Boolean, Map<FormField, ErrorInputUiModel>>> {
    override fun apply(input: JoinMeetingViewModel.JoinMeetingUiModel): Pair<Boolean, Map<FormField, ErrorInputUiModel>>? {
        val errorMap = hashMapOf<FormField, ErrorInputUiModel>()

        // Each validator runs even when its flag is off. A field enters the map only when it fails
        // and its flag is on.
        if (vm.meetingIdValidator.validate(input.meetingId.data).not() && vm.idValidationEnabled) {
            errorMap[FormField.ID] = ErrorInputUiModel(FormField.ID)
        }

        if (vm.passwordValidator.validate(input.meetingPassword.data).not() && vm.passwordValidationEnabled) {
            errorMap[FormField.PASSWORD] = ErrorInputUiModel(FormField.PASSWORD)
        }

        if (vm.displayNameValidator.validate(input.displayName.data).not() && vm.displayNameValidationEnabled) {
            errorMap[FormField.DISPLAY_NAME] = ErrorInputUiModel(FormField.DISPLAY_NAME)
        }
        return Pair(false, errorMap)
    }
}
