/*
 * Stand-in for the EglRenderer of the WebRTC build the app uses: only the render mode the app sets
 * on its renderers.
 */
package org.webrtc;

public class EglRenderer {
    public enum RenderMode {
        AspectScaleToFill
    }
}
