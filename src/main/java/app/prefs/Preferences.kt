/*
 * Empty marker interface; MessageSender casts it to ApiConfigPrefs for its key.
 */
package app.prefs

interface Preferences
