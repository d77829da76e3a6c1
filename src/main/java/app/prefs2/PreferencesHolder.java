/*
 * Exposes one global PreferenceFacade, created at class load with null.
 */
package app.prefs2;

public abstract class PreferencesHolder {

    public static PreferenceFacade instance = new PreferenceFacade(null);

}
