/*
 * Maps a form snapshot to a pair: a flag that is true only on the first call since firstEntrance
 * was set, and a map from each failing field (name, password) to its error model. An empty map
 * means both fields passed.
 */
package app.meeting.form

import androidx.arch.core.util.Function
import app.meeting.form.CreateMeetingViewModel.CreateMeetingFormUiModel

class FormErrorMapper(private val viewModel: CreateMeetingViewModel) : Function<CreateMeetingFormUiModel, Pair<Boolean, Map<FormField, ErrorInputUiModel>>> {
    override fun apply(it: CreateMeetingFormUiModel): Pair<Boolean, Map<FormField, ErrorInputUiModel>> {
        val errorsMap = hashMapOf<FormField, ErrorInputUiModel>()
        if (!viewModel.nameValidator.validate(it.name)) {
            errorsMap[FormField.NAME] = ErrorInputUiModel(FormField.NAME)
        }
        if (!viewModel.passwordValidator.validate(it.password)) {
            errorsMap[FormField.PASSWORD] = ErrorInputUiModel(FormField.PASSWORD)
        }
        return if (viewModel.firstEntrance) {
            // Clearing the flag mutates the view model, so the order of calls decides which one
            // reports true.
            viewModel.firstEntrance = false
            Pair(true, errorsMap)
        } else {
            Pair(false, errorsMap)
        }
    }
}
