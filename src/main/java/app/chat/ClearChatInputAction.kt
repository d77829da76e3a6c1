/*
 * Empties the chat message input through the sending coroutine's view model.
 */
package app.chat

internal class ClearChatInputAction(private val sendMessage: SendMessageCoroutine) {
  fun run() {
    sendMessage.viewModel.setMessageInput("")
  }
}
