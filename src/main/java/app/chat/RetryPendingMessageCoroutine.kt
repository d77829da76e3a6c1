/*
 * For each signal received on the channel, resends every pending message of the view model in the
 * reverse of the order returned, passing its content, receiver ids and local id, then waits two
 * seconds.
 */
package app.chat

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay

private class RetryPendingMessageCoroutine(
    private val viewModel: ChatViewModel,
    private val channel: ReceiveChannel<Unit>,
) {
    suspend fun run() {
        channel.consumeEach { _ ->
            val pendingMessages = ChatViewModel.getPendingMessages(viewModel).asReversed()
            val numPendingMessages = pendingMessages.size

            p2.a.c.d.a("[Send chat message] Retry sending $numPendingMessages messages")
            pendingMessages.forEach {
                viewModel.sendChatMessage(
                    message = it.content,
                    receiveIds = it.receivers.map { r -> r.id },
                    localId = it.localId,
                )
            }

            // The pause runs inside consumeEach, so further signals wait in the channel instead of
            // starting overlapping retries.
            delay(2000)
        }
    }
}
