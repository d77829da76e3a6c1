/*
 * Holds the user profile fields for display, with the account type kept as an integer code.
 */
package com.ralravel.zavi.model

data class UserUiModel(
    val id: String,
    val gender: String,
    val avatarUrl: String,
    val email: String,
    val name: String,
    val isGuest: Boolean,
    val type: Int,
    val corpName: String
)
