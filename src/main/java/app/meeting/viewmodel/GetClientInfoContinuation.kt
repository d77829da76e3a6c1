/*
 * Builds client info through the view model without passing a meeting model.
 */
package app.meeting.viewmodel

internal class GetClientInfoContinuation(private val viewModel: MeetingViewModel) {
	suspend operator fun invoke(): String {
		return viewModel.getClientInfo(null)
	}
}
