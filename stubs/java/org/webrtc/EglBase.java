/*
 * Stand-in for WebRTC's EglBase (the EGL context the renderers share). It holds no EGL state: the
 * media library's stand-in renders nothing, so a context is only a token handed to the renderers.
 */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
