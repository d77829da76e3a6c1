/*
 * An audio focus listener that ignores every focus change.
 */
package zavi.peer.audio

import android.media.AudioManager

object NoOpFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) = Unit
}
