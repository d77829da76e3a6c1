/*
 * Stand-in for WebRTC's RendererCommon: only the scaling type the app sets on its renderers.
 */
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        /**
         * Only FILL; WebRTC also has SCALE_ASPECT_FIT and SCALE_ASPECT_BALANCED.
         */
        SCALE_ASPECT_FILL
    }
}
