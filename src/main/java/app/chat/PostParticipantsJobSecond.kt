/*
 * Reads the shared reference's list when run and passes it as Result.Success to
 * messagesLiveData.j.
 */
package app.chat

import app.model2.Result
import kotlin.jvm.internal.Ref

internal class PostParticipantsJobSecond(
  private val listRef: Ref.ObjectRef<List<*>>,
  private val actor: MessageProcessingActor
) {
  suspend fun run() {
    actor.viewModel.messagesLiveData.j(Result.Success(this.listRef.element))
  }
}
