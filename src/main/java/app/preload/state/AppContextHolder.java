/*
 * Static slots for a shared lock object, a singleton reference that starts null, and the
 * Application.
 */
package app.preload.state;

import android.app.Application;

public class AppContextHolder {
    public static final Object lock = new Object();
    public static AppContextHolder instance = null;
    public static Application application;

    public AppContextHolder() {
    }
}
