/*
 * Declares an empty marker type held by KeyboardPopup's listener property.
 */
package app.keyboard

interface KeyboardHeightListener
