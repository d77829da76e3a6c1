/*
 * At run time, posts the shared reference's current list, wrapped in Result.Success, through
 * messagesLiveData.j.
 */
package app.chat

import app.model2.Result
import kotlin.jvm.internal.Ref

internal class PostParticipantsJobThird(
  private val listRef: Ref.ObjectRef<List<*>>,
  private val actor: MessageProcessingActor
) {
  suspend fun run() {
    actor.viewModel.messagesLiveData.j(Result.Success(this.listRef.element))
  }
}
