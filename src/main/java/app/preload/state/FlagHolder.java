/*
 * Process-wide static switch held as a boxed Boolean that starts false.
 */
package app.preload.state;

public abstract class FlagHolder {
    public static Boolean enabled = false;
}
