package app.chat

import com.ralravel.zavi.ui.screen.chat.ChatFragment

/**
 * Adds no overrides to MessageAdapter.MessageListener; the class body is empty.
 */
internal class ChatEventListener(val fragment: ChatFragment) : MessageAdapter.MessageListener
