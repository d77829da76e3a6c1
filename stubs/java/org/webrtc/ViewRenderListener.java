/*
 * Stand-in for the listener of the WebRTC build the app uses that a renderer tells the size of the
 * frames it draws (width and height, and both after the frame's rotation).
 */
package org.webrtc;

public interface ViewRenderListener {
    void onFrameResolutionChanged(int width, int height, int rotatedWidth, int rotatedHeight);
}
