package app.home

import com.ralravel.zavi.domain.entity.User
import app.model2.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.refreshCoroutine() {
    // Does nothing unless the current-user result is a Success holding a User.
    val user = (getCurrentUser() as? Result.Success)?.data as? User ?: return
    currentUser.value = user
    fetchMeetings()
    // The list is watched again now that the user whose meetings it shows is known.
    loadInitialData()
    withContext(Dispatchers.IO) {
        refreshForceUpdateCoroutine()
    }
}
