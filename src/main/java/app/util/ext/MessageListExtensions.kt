/*
 * Decides which decorations a single chat row shows, looking only at that row and the one after
 * it; every rule returns false for a row that is not a text message.
 */
package app.util.ext

import app.chat.MessageAdapter.MessageItem

/**
 * What a chat row shows depends on its neighbours: messages from one sender in a row form a group,
 * and the avatar, the time and the "private" line are shown once for the group, on the row whose
 * next item is no longer part of it.
 */
private fun textAt(messages: List<MessageItem>, position: Int) =
    messages.getOrNull(position) as? MessageItem.TextMessage

/**
 * Example with texts A, A, B: row 0 is followed by another of A's messages and does not end its
 * group, while rows 1 and 2 do. A different receiver list also splits a group, so a private
 * message after a public one from the same sender starts a new group.
 */
private fun endsGroup(messages: List<MessageItem>, position: Int): Boolean {
    val message = textAt(messages, position) ?: return false
    val next = textAt(messages, position + 1) ?: return true
    return next.sender.id != message.sender.id || next.receivers != message.receivers
}

fun showAvatar(messages: List<MessageItem>, position: Int): Boolean {
    val message = textAt(messages, position) ?: return false
    return !message.isUserMessage && endsGroup(messages, position)
}

fun showTime(messages: List<MessageItem>, position: Int): Boolean = endsGroup(messages, position)

fun showPrivateText(messages: List<MessageItem>, position: Int): Boolean {
    val message = textAt(messages, position) ?: return false
    return message.receivers.isNotEmpty() && endsGroup(messages, position)
}

/**
 * Unlike the private line, the icon appears on every private row, not only at the end of its
 * group.
 */
fun showPrivateIcon(messages: List<MessageItem>, position: Int): Boolean =
    textAt(messages, position)?.receivers?.isNotEmpty() == true

/**
 * A message not sent yet, or one that failed, always shows its state; a sent one only when it is
 * the last of the user's own run.
 */
fun showStatus(messages: List<MessageItem>, position: Int): Boolean {
    val message = textAt(messages, position) ?: return false
    if (!message.isUserMessage) return false
    if (message.status != MessageItem.MessageStatus.SENT) return true
    // Here a run is just the user's own messages in a row, whatever their receivers; a row
    // followed by nothing or by a non-text item counts as last.
    return textAt(messages, position + 1)?.isUserMessage != true
}
