/*
 * Stand-in for the TextureViewRenderer of the WebRTC build the app uses: a TextureView the media
 * library draws a video stream into. No GL: it keeps the settings the app gives it and draws nothing,
 * as no frames arrive from the media library's stand-in.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureViewRenderer extends TextureView {
    private EglBase.Context sharedContext;
    private boolean mirror;
    private RendererCommon.ScalingType scalingType;
    private EglRenderer.RenderMode renderMode;
    private ViewRenderListener renderListener;

    public TextureViewRenderer(Context context) {
        super(context);
    }

    public TextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }

    public void release() {
        sharedContext = null;
        renderListener = null;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setVideoRenderMode(EglRenderer.RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void setRenderListener(ViewRenderListener listener) {
        this.renderListener = listener;
    }
}
