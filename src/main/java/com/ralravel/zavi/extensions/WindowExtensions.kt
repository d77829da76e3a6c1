/*
 * Top-level functions that pass each call, with its arguments unchanged, to the ActivityUtils
 * method of the same name.
 */
package com.ralravel.zavi.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.util.ActivityUtils

// The chat screen's window and keyboard helpers; their bodies are ActivityUtils' shared ones.
fun applyWindowInsets(fragment: Fragment) = ActivityUtils.applyWindowInsets(fragment)

/**
 * The * spreads the vararg back out, so ActivityUtils gets the same permission names and not one
 * array nested inside another.
 */
fun hasPermissions(context: Context, vararg permissions: String) = ActivityUtils.hasPermissions(context, *permissions)

fun hideKeyboard(view: View) = ActivityUtils.hideKeyboard(view)

fun resetWindow(activity: Activity) = ActivityUtils.resetWindow(activity)

fun setUpWindow(activity: Activity) = ActivityUtils.setUpWindow(activity)
