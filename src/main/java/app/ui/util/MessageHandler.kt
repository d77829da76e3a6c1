/*
 * Names the function type that takes a Message2 of any value and returns nothing.
 */
package app.ui.util

interface MessageHandler : (Message2<Any>) -> Unit
