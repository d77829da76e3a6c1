package app.chat

import com.ralravel.zavi.ui.screen.chat.ChatFragment

/**
 * Adds no overrides to MeetingStates.ChatEventCallback; the class body is empty.
 */
internal class ChatEventListener(private val fragment: ChatFragment) : MeetingStates.ChatEventCallback
