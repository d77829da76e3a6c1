/*
 * Keeps one shared Camera open and reuses it across openCamera calls, caching its Parameters with
 * the id they were read for. openCamera cancels any pending release posted on the main-thread
 * handler, then either opens a camera or reapplies the cached parameters to the live one. A
 * request for a different id releases the current camera, drops the cache and reopens. release
 * closes the camera but keeps the cached parameters.
 */
package app.camera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

@TargetApi(9)
public class CameraHolder {

    private static final String TAG = "b";
    public static CameraHolder instance;

    /**
     * -1 means no camera is open; release resets it to this value.
     */
    public int cameraId = -1;
    public Camera camera;
    public Camera.Parameters parameters = null;
    private int parametersId = -1;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable releaseRunnable;

    public static CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }
        return instance;
    }

    public static Camera getCamera() {
        return getInstance().camera;
    }

    public Camera openCamera(int id) {
        // Removing the pending release keeps it from closing the camera that this call hands back.
        if (releaseRunnable != null) {
            Log.d(TAG, "Cancel release runnable " + releaseRunnable);
            handler.removeCallbacks(releaseRunnable);
        }
        releaseRunnable = null;
        // Use the same camera whenever possible, otherwise, it will be take
        // a longer time to open
        if (camera == null) {
            camera = Camera.open(id);
            cameraId = id;
            // Parameters are read only when none are cached for this id; release() keeps them, so they outlast
            // a reopen with the same id.
            if (parameters == null || parametersId != id) {
                parameters = camera.getParameters();
                parametersId = id;
            }
            Log.i(TAG, "Open camera with id: " + id);
        } else {
            if (id != cameraId) {
                Log.e(TAG,
                        "open: Camera should be opened with the same id, otherwise, it will be take a longer time to open!!");
                release();
                // Clearing the cache makes the recursive call read fresh parameters for the new
                // id; the recursion takes the open branch because release has set camera to null.
                parameters = null;
                return openCamera(id);
            }
            if (camera != null) {
                try {
                    // Pushes the cached parameters back onto the reused camera; a failure is only
                    // printed, and the camera is still returned.
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i(TAG, "Reuse camera instance with id: " + id);
        }
        return camera;
    }

    public void release() {
        if (camera != null) {
            camera.release();
            Log.d(TAG, "Released camera with id: " + cameraId);
            cameraId = -1;
            camera = null;
        }
    }

}
