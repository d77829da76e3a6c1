package com.ralravel.zavi.ui.widget.view.renderview

import android.content.Context
import android.util.AttributeSet
import org.webrtc.TextureViewRenderer

/**
 * The video view of one call participant: the media library draws the stream it is given as a
 * render window into it (PeerController.setLocalRenderWindow / addRemoteRenderWindow).
 */
class ZaviTextureViewRenderer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextureViewRenderer(context, attrs)
