/*
 * Unchecked signal that a store holds no usable value for a key.
 */
package app.prefs2;

public class PreferenceNotFoundException extends RuntimeException {

}
