/*
 * Publishes the stored message items as a Loading state, then fetches the room's participants and
 * fills the view model's userCache, keyed by user id. A name from the meeting state's member list
 * replaces the participant's own name. A Failure is only logged.
 */
package app.chat

import app.client.core.ui.meeting.chat.ChatViewModel
import app.model2.Result
import timber.log.Timber

class LoadUsersCoroutine(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        // postValue is used, so this can run off the main thread, as it does when
        // InitChatCoroutine calls it on IO.
        viewModel.messagesLiveData.postValue(Result.Loading(viewModel.loadMessageItems()))

        val result = viewModel.getMeetingUsersUseCase.inMeetingRepository.getParticipants(
            roomId = viewModel.meetingInfoLiveData.value?.meeting?.id ?: "",
            scrollId = ""
        )

        when (result) {
            is Result.Success -> {
                viewModel.userCache.putAll(
                    result.data.listUser.orEmpty().map {
                        // A participant whose id matches a member entry takes that member's name;
                        // with no match, the participant keeps its own name.
                        val memberInfo = viewModel.meetingStateLiveData.value?.data?.listMembers.orEmpty().firstOrNull { m -> m.userId == it.id }
                        if (memberInfo != null) it.copy(name = memberInfo.name) else it
                    }.map { user ->
                        MessageAdapter.MessageItem.TextMessage.UserInfo(
                            id = user.id,
                            name = user.name,
                            avatar = user.avatarUrl,
                        )
                    }.associateBy { it.id }
                )
            }

            is Result.Failure -> {
                Timber.w(result.error)
            }

            else -> {}
        }
    }
}
