/*
 * Single shared instance carrying a mutable logged-in flag, false until a caller sets it.
 */
package app.task;

public class StateHolder {
    public static final StateHolder instance = new StateHolder();

    public boolean loggedIn = false;
}
