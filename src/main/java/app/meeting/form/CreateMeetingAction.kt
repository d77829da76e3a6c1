/*
 * Runs one create-meeting request from the current form state and reports it through the view
 * model's meetingResult: first Loading, then Success holding the UI model, or the Failure itself.
 * The repository call runs on the IO dispatcher, while each meetingResult update happens in the
 * caller's coroutine context. Any other result kind is reported as Failure with ErrorCode99. Each
 * state is wrapped in a fresh Consumable.
 */
package app.meeting.form

import app.auth.usecase.CreateMeeting.CreateMeetingParam
import app.error.ApiError
import app.model2.Result
import app.ui.util.Consumable
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateMeetingAction(private val viewModel: CreateMeetingViewModel, val scope: CoroutineScope) {

    suspend operator fun invoke() {
        val formState = viewModel.getCurrentFormState()
        // Post loading state
        viewModel.meetingResult.value = Consumable(Result.Loading())
        val createMeetingUseCase = viewModel.createMeeting
        val param = CreateMeetingParam(
            name = formState.name,
            password = formState.password,
            memberVideoOn = formState.memberVideoOn,
            memberAudioOn = formState.memberAudioOn,
            requireLogin = formState.requiredLogin.isRequired,
            currentUserId = viewModel.currentUser?.id ?: ""
        )
        val repository = createMeetingUseCase.repository
        val result = withContext(Dispatchers.IO) {
            repository.createMeeting(param)
        }
        when (result) {
            is Result.Success -> {
                // Emit success
                viewModel.meetingResult.value = Consumable(Result.Success(result.data.toUiModel()))
            }

            is Result.Failure -> {
                // Emit error
                viewModel.meetingResult.value = Consumable(result)
            }

            else -> viewModel.meetingResult.value = Consumable(Result.Failure(ApiError.ErrorCode99))
        }
    }
}
