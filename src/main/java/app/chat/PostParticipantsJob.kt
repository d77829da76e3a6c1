/*
 * Wraps the list in the shared reference, read at run time, in Result.Success for
 * messagesLiveData.j.
 */
package app.chat

import app.model2.Result
import kotlin.jvm.internal.Ref

internal class PostParticipantsJob(
  private val listRef: Ref.ObjectRef<List<*>>,
  private val actor: MessageProcessingActor
) {
  suspend fun run() {
    actor.viewModel.messagesLiveData.j(Result.Success(this.listRef.element))
  }
}
